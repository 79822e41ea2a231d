package ru.rt.core.component;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Класс для смены статусов в JPA-объектах.
 * <p>
 * Использование:
 * Объявить как @Autowired и использовать на сущностях
 * для изменения их статусов. Для изменения статуса на новый
 * нужно инжектить JPA-репозиторий соответствующей сущности,
 * вызовом метода {@link #repository(JpaRepository)}
 * после чего вызвать метод {@link #doStatus(T, S)}
 * и в качестве аргументов передать сущность, статус на который надо изменить.
 */
public interface RtcmStatusComponent<T, S> {

    /**
     * Must be called before doStatus; AbstractTask does this in its PostConstruct init.
     */
    void repository(final JpaRepository<T, Long> repository);

    /**
     * Returns the changed entity; callers go on with the returned instance.
     */
    T doStatus(T entity, S status);

}
