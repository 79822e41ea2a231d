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
     * The builder leaves config null unless set, and add then throws. Entries keep insertion
     * order.
     */
    private List<RtcmResponseConfigUIDto> config = new ArrayList<>();

    @Override
    public void add(List<RtcmResponseConfigUIDto> valuesObject) {
        // Appends; a null list throws.
        config.addAll(valuesObject);
    }
    public void add(RtcmResponseConfigUIDto valuesObject) {
        config.add(valuesObject);
    }

}
