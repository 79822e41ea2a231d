/*
 * Declares the install action as a Spring bean that specialises AbstractTask with two fixed
 * answers: INSTALL from getAction and SUCCESS from statusServices. All thirteen injected
 * collaborators go straight to the superclass constructor, so the class holds no fields or state
 * of its own.
 */
package ru.rt.core.component.actionui;

import api.enums.StatusEvents;
import api.enums.StatusHost;
import api.enums.StatusServices;
import api.enums.actions.CMFrontActionsBtn;

import org.springframework.beans.factory.annotation.Autowired;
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
public class Install extends AbstractTask {
    /**
     * The parameters are listed in a different order from the arguments passed on below. Spring
     * matches each one by type, and it tells the three RtcmStatusComponent parameters apart only
     * by their generic arguments.
     */
    @Autowired
    public Install(RtcmTaskRunnerRepository taskRunnerRepository,
                   RtcmStatusComponent<RtcmEvents, StatusEvents> eventsStatus,
                   RtcmStatusComponent<RtcmHost, StatusHost> hostRtcmStatusComponent,
                   RtcmStatusComponent<RtcmClusterServices, StatusServices> servicesRtcmStatusComponent,
                   DateTimeService dateTimeService,
                   RtcmPath rtcmPath,
                   RtcmAnsibleClientComponent rtcmAnsibleClientComponent,
                   RtcmWsSenderComponentImpl rtcmSender,
                   RtcmClusterServicesRepository clusterServicesRepository,
                   RtcmEventsRepository eventsRepository,
                   RtcmStorageLogsRepository storageLogsRepository,
                   RtcmHostRepository hostRepository,
                   RtcmHostServicesRepository hostServicesRepository) {
        // The arguments must follow the order of AbstractTask's constructor, whatever order the
        // parameters above are in.
        super(clusterServicesRepository, eventsRepository, rtcmPath, storageLogsRepository, eventsStatus,
                servicesRtcmStatusComponent, hostRtcmStatusComponent, rtcmSender, dateTimeService,
                rtcmAnsibleClientComponent, taskRunnerRepository, hostRepository, hostServicesRepository);
    }

    @Override
    public StatusServices statusServices() {
        return StatusServices.SUCCESS;
    }

    @Override
    public CMFrontActionsBtn getAction() {
        // TaskFactory.findTask returns this bean for INSTALL, provided no other action bean also
        // returns INSTALL.
        return CMFrontActionsBtn.INSTALL;
    }
}
