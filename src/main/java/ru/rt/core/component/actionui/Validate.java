/*
 * Registers the validate action as a Spring bean over AbstractTask. It returns the VALIDATE button
 * key, and statusServices returns null where every other action returns a status. The thirteen
 * injected collaborators go to the superclass unchanged.
 */
package ru.rt.core.component.actionui;

import api.enums.StatusEvents;
import api.enums.StatusHost;
import api.enums.StatusServices;
import api.enums.actions.CMFrontActionsBtn;

import org.springframework.stereotype.Component;

import ru.rt.core.RtcmPath;
import ru.rt.core.component.RtcmAnsibleClientComponent;
import ru.rt.core.component.RtcmStatusComponent;
import ru.rt.core.component.impl.RtcmWsSenderComponentImpl;
import ru.rt.core.service.DateTimeService;
import ru.rt.repository.RtcmClusterServicesRepository;
import ru.rt.repository.RtcmEventsRepository;
import ru.rt.repository.RtcmHostRepository;
import ru.rt.repository.RtcmHostServicesRepository;
import ru.rt.repository.RtcmStorageLogsRepository;
import ru.rt.repository.RtcmTaskRunnerRepository;
import ru.rt.rtcm.api.entity.RtcmClusterServices;
import ru.rt.rtcm.api.entity.RtcmEvents;
import ru.rt.rtcm.api.entity.RtcmHost;

@Component
public class Validate extends AbstractTask {
    /**
     * Here the parameter list already follows the argument order of the super call below. Spring
     * still resolves each parameter by type, so the parameter order alone carries no meaning for
     * injection.
     */
    public Validate(RtcmClusterServicesRepository clusterServicesRepository,
                    RtcmEventsRepository eventsRepository,
                    RtcmPath rtcmPath,
                    RtcmStorageLogsRepository storageLogsRepository,
                    RtcmStatusComponent<RtcmEvents, StatusEvents> eventsStatus,
                    RtcmStatusComponent<RtcmHost, StatusHost> hostRtcmStatusComponent,
                    RtcmStatusComponent<RtcmClusterServices, StatusServices> servicesRtcmStatusComponent,
                    RtcmWsSenderComponentImpl rtcmSender,
                    DateTimeService dateTimeService,
                    RtcmAnsibleClientComponent rtcmAnsibleClientComponent,
                    RtcmTaskRunnerRepository taskRunnerRepository,
                    RtcmHostRepository hostRepository,
                    RtcmHostServicesRepository hostServicesRepository) {
        // The order must match AbstractTask.
        super(clusterServicesRepository, eventsRepository, rtcmPath, storageLogsRepository, eventsStatus,
                servicesRtcmStatusComponent, hostRtcmStatusComponent, rtcmSender, dateTimeService,
                rtcmAnsibleClientComponent, taskRunnerRepository, hostRepository, hostServicesRepository);
    }

    @Override
    protected StatusServices statusServices() {
        // Null rather than an enum constant, so nothing in this class names a resulting services
        // status; Stop returns STOP, and the other four actions return SUCCESS.
        return null;
    }

    @Override
    public CMFrontActionsBtn getAction() {
        // TaskFactory stores this bean under VALIDATE, and findTask(VALIDATE) returns it when no
        // other action bean uses the key.
        return CMFrontActionsBtn.VALIDATE;
    }
}
