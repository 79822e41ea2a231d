package ru.rt.repository;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

import ru.rt.rtcm.api.entity.RtcmTaskRunner;

/**
 * <p>
 * Репозиторий {@link ru.rt.rtcm.api.entity.RtcmTaskRunner} по стандартным методам выполняет операции CRUD.
 * </p>
 */
@Repository
public interface RtcmTaskRunnerRepository extends JpaRepository<RtcmTaskRunner, Long> {

    /**
     * withHa is a primitive boolean and can never be null. All three values must match.
     */
    List<RtcmTaskRunner> findByServicesIdAndActionUIIdAndWithHA(Long servicesId, Long actionUiId, boolean withHa);
}
