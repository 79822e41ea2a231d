package ru.rt.repository;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

import ru.rt.rtcm.api.entity.RtcmHostServices;

/**
 * <p>
 * Репозиторий {@link ru.rt.rtcm.api.entity.RtcmHostServices} по стандартным методам выполняет операции CRUD. Методами
 * {@link #findById(Long)}, {@link #findByGroupRolesIdAndServicesId(Long, Long)}, {@link #findByHostId(Long)},
 * {@link #findByServicesId(Long)} предоставляет доступ к данным распределенных сервисов на серверах.
 * </p>
 */
@Repository
public interface RtcmHostServicesRepository extends JpaRepository<RtcmHostServices, Long> {

    /**
     * Still the standard primary-key lookup returning Optional; it is redeclared with a different
     * parameter name.
     */
    @Override
    Optional<RtcmHostServices> findById(Long hostServicesId);

    /**
     * Both ids must match. The list is empty when that role is not assigned to the service on any
     * host.
     */
    List<RtcmHostServices> findByGroupRolesIdAndServicesId(Long groupRolesId, Long servicesId);

    List<RtcmHostServices> findByHostId(Long hostId);

    List<RtcmHostServices> findByServicesId(Long serviceId);
}
