package ru.rt.repository;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

import ru.rt.rtcm.api.entity.RtcmPlugins;

/**
 * <p>
 * Репозиторий {@link ru.rt.rtcm.api.entity.RtcmPlugins} по стандартным методам выполняет операции CRUD.
 * </p>
 */
@Repository
public interface RtcmPluginsRepository extends JpaRepository<RtcmPlugins, Long> {
}
