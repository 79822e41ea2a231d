/*
 * Spring Data JPA repository of RtcmProvider entities keyed by Long, with inherited CRUD only.
 */
package ru.rt.repository;

import org.springframework.data.jpa.repository.JpaRepository;

import ru.rt.rtcm.api.entity.RtcmProvider;

public interface RtcmProviderRepository extends JpaRepository<RtcmProvider, Long> {
}
