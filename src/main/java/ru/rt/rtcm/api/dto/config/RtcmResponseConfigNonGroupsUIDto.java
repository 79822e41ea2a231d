/*
 * Holds UI config entries as one flat list. Callers append a whole list or a single entry, while
 * the keyed add from the interface does nothing here.
 */
package ru.rt.rtcm.api.dto.config;

import java.util.ArrayList;
import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(buildMethodName = "build", builderMethodName = "builder")
@AllArgsConstructor
@NoArgsConstructor
public class RtcmResponseConfigNonGroupsUIDto implements RtcmResponseConfig {
    /**
     * Starts empty, from the builder as from the no-args constructor. Entries keep insertion
     * order.
     */
    @Builder.Default
    private List<RtcmResponseConfigUIDto> config = new ArrayList<>();

    @Override
    public void add(List<RtcmResponseConfigUIDto> valuesObject) {
        // Keeps the given order after existing entries; a null list throws NullPointerException.
        config.addAll(valuesObject);
    }
    /**
     * This overload is not on the interface, so callers need a reference typed as this class.
     */
    public void add(RtcmResponseConfigUIDto valuesObject) {
        config.add(valuesObject);
    }

}
