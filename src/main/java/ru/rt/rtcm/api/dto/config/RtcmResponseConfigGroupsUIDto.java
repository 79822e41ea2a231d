/*
 * Holds UI config entries grouped in a map under string keys. Callers fill it through the keyed
 * add, while the list-only add inherited from the interface does nothing here.
 */
package ru.rt.rtcm.api.dto.config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(buildMethodName = "build", builderMethodName = "builder")
@AllArgsConstructor
@NoArgsConstructor
public class RtcmResponseConfigGroupsUIDto implements RtcmResponseConfig {
    /**
     * Starts empty, from the builder as from the no-args constructor.
     */
    @Builder.Default
    private Map<String, List<RtcmResponseConfigUIDto>> config = new HashMap<>();

    @Override
    public void add(String key, List<RtcmResponseConfigUIDto> valuesObject) {
        // A repeated key replaces the earlier list instead of appending to it.
        config.put(key, valuesObject);
    }

}
