/*
 * A UI action runs on an event and names its button key.
 */
package ru.rt.core.component.actionui;

import api.enums.actions.CMFrontActionsBtn;

import ru.rt.rtcm.api.entity.RtcmEvents;

public interface Task {
    void doWork(RtcmEvents events);
    CMFrontActionsBtn getAction();
}
