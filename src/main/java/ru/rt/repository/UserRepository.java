package ru.rt.repository;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

import ru.rt.rtcm.api.entity.User;

/**
 * <p>
 * Репозиторий {@link User} по стандартным методам выполняет операции CRUD. Методом {@link #findByUsername(String)}
 * предоставляет поиск пользователя по его имени.
 * </p>
 */
@Repository
public interface UserRepository extends JpaRepository<User, Long> {

    /**
     * An empty Optional means no user has this name. Duplicate usernames would make the call
     * throw.
     */
    Optional<User> findByUsername(String username);
}
