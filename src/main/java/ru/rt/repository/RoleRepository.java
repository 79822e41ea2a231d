/*
 * Spring Data JPA repository of Role entities keyed by Long ids, offering inherited CRUD only.
 */
package ru.rt.repository;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

import ru.rt.rtcm.api.entity.Role;

@Repository
public interface RoleRepository extends JpaRepository<Role, Long> {
}
