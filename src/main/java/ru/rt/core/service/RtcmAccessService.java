/*
 * Exchanges an authentication request DTO for a token DTO.
 */
package ru.rt.core.service;

import ru.rt.rtcm.api.dto.RequestDto;
import ru.rt.rtcm.api.dto.RtcmTokenDto;

public interface RtcmAccessService {


    RtcmTokenDto auth(RequestDto value);
}
