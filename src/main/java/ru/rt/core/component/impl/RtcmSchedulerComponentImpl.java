/*
 * Polls the event table on a schedule and hands pending events to worker threads. work selects
 * events in REGISTERED, RESTART or REGISTERED_HOST status, highest id first, and run dispatches
 * each one: host registrations go to host validation, while other events run next to a task that
 * forwards the pipe from ansibleClientComponent. Nothing here changes an event's status or waits
 * for its tasks, so an event still in one of these statuses at the next poll is dispatched again.
 */
package ru.rt.core.component.impl;

import api.enums.StatusEvents;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

import ru.rt.core.component.RtcmAnsibleClientComponent;
import ru.rt.core.component.RtcmSchedulerComponent;
import ru.rt.core.service.RtcmEventsService;
import ru.rt.repository.RtcmEventsRepository;
import ru.rt.rtcm.api.entity.RtcmEvents;

@Component
public class RtcmSchedulerComponentImpl implements RtcmSchedulerComponent {

    private static final Logger log = LoggerFactory.getLogger(RtcmSchedulerComponentImpl.class);

    private final RtcmEventsRepository eventsRepository;
    private final RtcmEventsService eventsService;
    private final RtcmAnsibleClientComponent ansibleClientComponent;

    private final Predicate<RtcmEvents> isRegistered = i -> i.getStatus() == StatusEvents.REGISTERED;

    private final Predicate<RtcmEvents> isRegisteredHost = i -> i.getStatus() == StatusEvents.REGISTERED_HOST;

    private final Predicate<RtcmEvents> isRestart = i -> i.getStatus() == StatusEvents.RESTART;

    @Autowired
    public RtcmSchedulerComponentImpl(final RtcmEventsRepository eventsRepository,
                                      final RtcmEventsService eventsService,
                                      final RtcmAnsibleClientComponent ansibleClientComponent) {
        this.eventsRepository = eventsRepository;
        this.eventsService = eventsService;
        this.ansibleClientComponent = ansibleClientComponent;
    }

    /**
     * One property sets both the first delay and the gap after each run ends; run only submits
     * tasks, so the gap does not wait for them.
     */
    @Scheduled(initialDelayString = "${rtcm.scheduler.delay}", fixedDelayString = "${rtcm.scheduler.delay}")
    public void work() throws ExecutionException, InterruptedException {
        // Sorting by id reversed fixes the order in which tasks are submitted, not the order in
        // which they finish.
        List<RtcmEvents> eventsRegistry =
                eventsRepository.findAll().stream()
                        .filter(isRegistered.or(isRestart).or(isRegisteredHost))
                        .sorted(Comparator.comparing(RtcmEvents::getId).reversed())
                        .collect(Collectors.toList());

        this.run(eventsRegistry);
    }

    public void run(List<RtcmEvents> events) throws InterruptedException, ExecutionException {
            events.forEach(event -> {
                log.info(String.format("Started process action_id %d", event.getActionUi().getId()));
                // A new cached pool is made for each event, so tasks of different events run on
                // separate pools in parallel.
                ExecutorService executor = Executors.newCachedThreadPool();
                if(event.getStatus().equals(StatusEvents.REGISTERED_HOST) ) {
                    executor.execute(() -> eventsService.runValidationHostEvents(event));
                } else {
                    // runEvents and the pipe forwarding are two tasks on one pool and may run at
                    // the same time.
                    executor.execute(() -> eventsService.runEvents(event));
                    executor.execute(() -> {
                        try {
                            ansibleClientComponent.forwardPipe(ansibleClientComponent.getPipen());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    });
                }
            });
    }
}
