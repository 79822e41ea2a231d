/*
 * Holds a list of storage log entities, starting as an empty list rather than null, so it can be
 * passed around as one object.
 */
package ru.rt.rtcm.api.dto.storageLog;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import ru.rt.rtcm.api.entity.RtcmStorageLogs;

@Data
public class RtcmStorageLogModel {
    private List<RtcmStorageLogs> logsList = new ArrayList<>();
}
