package ru.rt.core.component;

import ru.rt.rtcm.api.entity.RtcmCommonConfig;

/**
 * Reads config values from history; the second form also takes a service id.
 */
public interface RtcmCheckingValueFromHistoryComponent {

    Object getValue(Long clusterId, RtcmCommonConfig item, boolean isPrevious, Long identityRefId);

    Object getValue(Long clusterId, Long serviceId, RtcmCommonConfig item);

    <T>T ifNull(T value, T nextValue);
}
