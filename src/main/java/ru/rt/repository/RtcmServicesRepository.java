package ru.rt.repository;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

import ru.rt.rtcm.api.entity.RtcmServices;

/**
 * <p>
 * Репозиторий {@link ru.rt.rtcm.api.entity.RtcmServices} по стандартным методам выполняет операции CRUD. Методом
 * {@link #findByPlugins(Long)} предоставляет поиск служб относящихся к плагину.
 * </p>
 */
@Repository
public interface RtcmServicesRepository extends JpaRepository<RtcmServices, Long> {

    /**
     * Native SQL filters on the plugin_id column directly, so the argument is a plugin id, not an
     * entity.
     */
    @Query(value = "SELECT * FROM rtcm_services WHERE plugin_id = :pluginId", nativeQuery = true)
    List<RtcmServices> findByPlugins(Long pluginId);

    /**
     * No DISTINCT is used, so a service linked to the cluster twice appears twice in the result.
     */
    @Query(value = "select rs.*\n" +
            "from rtcm_cluster_services rcs\n" +
            "inner join rtcm_services rs on rs.id = rcs.SERVICES_ID\n" +
            "where cluster_id = :clusterId", nativeQuery = true)
    List<RtcmServices> findByAllServices(Long clusterId);

}
