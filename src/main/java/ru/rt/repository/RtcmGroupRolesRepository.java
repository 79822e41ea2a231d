package ru.rt.repository;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

import ru.rt.rtcm.api.entity.RtcmGroupRoles;

/**
 * <p>
 * Репозиторий {@link ru.rt.rtcm.api.entity.RtcmGroupRoles} по стандартным методам выполняет операции CRUD. Методами
 * {@link #findRoleByServiceId(Long)} и {@link #findByServicesIdAndRequiredTrue(Long)}, поиск по исполняемому сервису.
 * </p>
 */
@Repository
public interface RtcmGroupRolesRepository extends JpaRepository<RtcmGroupRoles, Long> {

    /**
     * Native SQL uses raw table and column names, so schema renames must be mirrored here.
     */
    @Query(value = "select * from rtcm_group_roles where services_id = :serviceId", nativeQuery = true)
    List<RtcmGroupRoles> findRoleByServiceId(Long serviceId);

    List<RtcmGroupRoles> findByServicesIdAndRequiredTrue(Long serviceId);

    /**
     * GROUP BY makes each matching service id appear once. The result is empty when no service has
     * this name.
     */
    @Query(value = "SELECT s.services_id FROM rtcm_group_roles s WHERE services_id IN (SELECT id FROM rtcm_services"
            + " WHERE" + " name " + "=:role) GROUP BY s.services_id", nativeQuery = true)
    List<Long> getService(String role);
}
