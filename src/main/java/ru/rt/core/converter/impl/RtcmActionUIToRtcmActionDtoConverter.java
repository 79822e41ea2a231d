/*
 * Maps a UI action entity to its DTO, carrying the id, plugin id, name and icon.
 */
package ru.rt.core.converter.impl;

import org.springframework.stereotype.Component;

import ru.rt.core.converter.TypeConverter;
import ru.rt.rtcm.api.dto.RtcmActionUiDto;
import ru.rt.rtcm.api.entity.RtcmActionUI;

@Component
public class RtcmActionUIToRtcmActionDtoConverter implements TypeConverter<RtcmActionUI, RtcmActionUiDto> {
    @Override
    public Class<RtcmActionUI> getSourceClass() {
        return RtcmActionUI.class;
    }

    @Override
    public Class<RtcmActionUiDto> getTargetClass() {
        return RtcmActionUiDto.class;
    }

    @Override
    public RtcmActionUiDto convert(RtcmActionUI rtcmActionUI) {
        return convertToBaseDto(rtcmActionUI);
    }

    private RtcmActionUiDto convertToBaseDto(RtcmActionUI rtcmActionUI) {
        RtcmActionUiDto dto = new RtcmActionUiDto(
                rtcmActionUI.getId(),
                rtcmActionUI.getPluginId(),
                rtcmActionUI.getName(),
                rtcmActionUI.getIcon());

        // The setters write the same getter values again, with the entity id going to actionId, so
        // these DTO fields end with these values whatever the constructor does with its arguments.
        dto.setActionId(rtcmActionUI.getId());
        dto.setPluginId(rtcmActionUI.getPluginId());
        dto.setName(rtcmActionUI.getName());
        dto.setIcon(rtcmActionUI.getIcon());
        return dto;
    }
}
