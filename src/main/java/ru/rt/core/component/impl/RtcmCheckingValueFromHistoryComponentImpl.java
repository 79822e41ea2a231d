package ru.rt.core.component.impl;

import api.enums.config.ConfigType;

import java.util.Optional;

import org.springframework.stereotype.Component;

import ru.rt.core.component.RtcmCheckingValueFromHistoryComponent;
import ru.rt.core.util.ConfigTypeCast;
import ru.rt.repository.RtcmViewConfigLastValueRepository;
import ru.rt.rtcm.api.entity.RtcmCommonConfig;
import ru.rt.rtcm.api.entity.RtcmViewConfigLastValue;

/**
 * Resolves a config value from the last-value history view. It falls back to the config's default
 * and casts the result to the config's type.
 */
@Component
public class RtcmCheckingValueFromHistoryComponentImpl implements RtcmCheckingValueFromHistoryComponent {

    /**
     * Version numbers passed to the history query. 1 selects the current value, 2 the previous
     * one.
     */
    private static final Long CURRENT_VALUES = 1L;
    private static final Long PREVIOUS_VALUES = 2L;

    private final RtcmViewConfigLastValueRepository configHistoryLastRepository;

    public RtcmCheckingValueFromHistoryComponentImpl(RtcmViewConfigLastValueRepository configHistoryLastRepository) {
        this.configHistoryLastRepository = configHistoryLastRepository;
    }


    /**
     * Проверяем по id конфига, id кластер или сервис в истории
     * настроек и подставляем или дефолтное значение,
     * или значение из истории(в соответствии с аргументом метода).
     * Для обоих значений (текущее и прошлое) применяем/возвращаем
     * запрашиваемый в {@link RtcmCommonConfig#getObject()}, либо строковый тип
     *
     * @param item  - objects from common tab database
     * @return - object
     */
    @Override
    public Object getValue(Long clusterId, RtcmCommonConfig item, boolean isPrevious, Long identityRefId) {
        // A blank or missing history value falls back to item.getValue(). OPTION and GROUP are
        // cast as STRING, and every other type is cast as itself.
        return ConfigTypeCast.castValue(ifNull(lookup(item.getId(), clusterId, isPrevious, identityRefId),
                               item.getValue()), (item.getObject() == ConfigType.OPTION || item.getObject() == ConfigType.GROUP)
                            ? ConfigType.STRING : item.getObject());
    }


    /**
     * Проверяем по id конфига, id кластер и сервис в истории
     * настроек и подставляем или дефолтное значение,
     * или значение из истории.
     * Для обоих значений (текущее и прошлое) применяем/возвращаем
     * запрашиваемый в {@link RtcmCommonConfig#getObject()}, либо строковый тип
     *
     * @param item  - objects from common tab database
     * @param serviceId id сервиса
     * @return - object
     */
    @Override
    public Object getValue(Long clusterId, Long serviceId, RtcmCommonConfig item) {
        // Here only OPTION maps to STRING. GROUP is cast with its own type, and only the current
        // version is read.
        return ConfigTypeCast.castValue(ifNull(lookup(item.getId(), clusterId, serviceId),
                               item.getValue()), (item.getObject() == ConfigType.OPTION) ? ConfigType.STRING : item.getObject());
    }


    /**
     * Универсальный метод проверки и подстановки значения.
     * Проверяем value на null и если оно пустое.
     *
     * @param value     - входящее значение.
     * @param nextValue - значение для подстановки.
     * @return если не проходит проверки, то nextValue, если проходит, то value
     */
    @Override
    public <T> T ifNull(T value, T nextValue) {
        // Whitespace-only strings count as missing. Example: "  " yields nextValue. nextValue is
        // returned unchecked, even if it is null or blank.
        if (value instanceof String) {
            return ((String) value).trim().isEmpty() ? nextValue : value;
        }
        return ((value == null) ? nextValue : value);
    }


    /**
     * Приватный метод для флага используем один из двух запросов.
     * 1 заход - имя конфига и  кластер  запросы.
     *
     * @param commonId    - id объекта общего конфига из бд
     * @param clusterId   - id кластера из бд
     * @param isPrevious  - флаг, позволяющий определить взникает в
     *                    этом методе необходимость проверки текущего или предыдущего значения
     * @param identityRefId - id ref_id from {@link RtcmCommonConfig#getRefId()}
     * @return - String - null or text
     */
    private String lookup(Long commonId, Long clusterId, boolean isPrevious, Long identityRefId) {
        Optional<RtcmViewConfigLastValue> optional;
        // определяем, в зависимости от флага что ищем.

        if (isPrevious) {
            // если true то ищем previous
            optional = configHistoryLastRepository.findByCommonConfigIdAndClusterIdAndRefIdAndVersion(commonId,
                                                                                                      clusterId, identityRefId, PREVIOUS_VALUES);
        } else {
            // если false то ищем current
            optional = configHistoryLastRepository.findByCommonConfigIdAndClusterIdAndRefIdAndVersion(commonId,
                                                                                                      clusterId, identityRefId, CURRENT_VALUES);
        }
        // No history row yields null, which makes ifNull fall back to the default.
        return optional.map(RtcmViewConfigLastValue::getValue).orElse(null);
    }


    /**
     * Ищем текущее значение в истории.
     * 2 заход - имя конфига и  кластер и сервис запросы.
     *
     * @param commonId    - id объекта общего конфига из бд
     * @param clusterId   - id кластера из бд
     * @param serviceId   - id сервиса из бд
     * @return - String - null or text
     */
    private String lookup(Long commonId, Long clusterId, Long serviceId) {
        Optional<RtcmViewConfigLastValue> optional;

        // serviceId is passed in the refId position of the query.
        optional = configHistoryLastRepository.findByCommonConfigIdAndClusterIdAndRefIdAndVersion(commonId,
                                                                                                  clusterId, serviceId, CURRENT_VALUES);

        return optional.map(RtcmViewConfigLastValue::getValue).orElse(null);
    }
}
