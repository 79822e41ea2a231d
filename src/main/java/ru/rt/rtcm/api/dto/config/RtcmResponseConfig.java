/*
 * Shared add contract for config responses; both default adds ignore their input.
 */
package ru.rt.rtcm.api.dto.config;

import java.util.List;

public interface RtcmResponseConfig {
    default void add(String key, List<RtcmResponseConfigUIDto> valuesObject) {}
    default void add(List<RtcmResponseConfigUIDto> valuesObject) {}
}
