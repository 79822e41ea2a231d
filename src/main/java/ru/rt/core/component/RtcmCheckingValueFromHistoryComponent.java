package ru.rt.core.component;

import ru.rt.rtcm.api.entity.RtcmCommonConfig;

/**
 * Reads config values from history; the second form also takes a custom id.
 */
public interface RtcmCheckingValueFromHistoryComponent {

    Object getValue(Long id, RtcmCommonConfig rtcmCommonConfig, boolean isFirst, Long hId);

    Object getValue(Long id, Long customId, RtcmCommonConfig rtcmCommonConfig);

    <T>T ifNull(T t1, T t2);
}
