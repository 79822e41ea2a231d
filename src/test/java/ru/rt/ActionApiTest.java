/*
 * Drives whole actions through the HTTP API and checks what the scheduler leaves behind: event
 * states, service and host statuses, the inventory and extra-vars files written per event, the
 * playbook output from the logs endpoint, and STOMP messages. Tests run in @Order on one database,
 * each under new cluster names. Most tests register an action with run() and poll awaitEvent()
 * until it ends before reading results.
 */
package ru.rt;

import static org.assertj.core.api.Assertions.assertThat;

import api.enums.StatusHost;

import com.fasterxml.jackson.databind.JsonNode;

import java.lang.reflect.Type;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.http.HttpStatus;
import org.springframework.messaging.converter.MappingJackson2MessageConverter;
import org.springframework.messaging.simp.stomp.StompFrameHandler;
import org.springframework.messaging.simp.stomp.StompHeaders;
import org.springframework.messaging.simp.stomp.StompSession;
import org.springframework.messaging.simp.stomp.StompSessionHandlerAdapter;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.messaging.WebSocketStompClient;

import ru.rt.configuration.properties.ApplicationProperties;
import ru.rt.repository.RtcmClusterServicesRepository;
import ru.rt.repository.RtcmHostRepository;

/**
 * Actions run by the scheduler as real ansible-playbook runs of the shipped playbook.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ActionApiTest extends ApiTest {

    /**
     * Action ids as the migrated data numbers them, sent as actionId; the logs show INSTALL_PG
     * running as action INIT.
     */
    private static final long INSTALL_PG = 6;
    private static final long START_PG = 7;
    private static final long STOP_PG = 8;
    private static final long RESTART_PG = 9;
    private static final long CONFIGURE_PG = 10;
    private static final long VALIDATE = 11;

    @Autowired
    private ThreadPoolTaskScheduler taskScheduler;
    @Autowired
    private RtcmHostRepository hostRepository;
    @Autowired
    private RtcmClusterServicesRepository clusterServicesRepository;
    /**
     * Its events folder holds one subfolder per event id with that run's files.
     */
    @Autowired
    private ApplicationProperties properties;
    @LocalServerPort
    private int port;

    /**
     * Installs postgresql on one master and checks the event, the service status and the installed
     * flag. It then checks the files of the run: hosts.json puts the host under CLUSTERS with a
     * local connection and under postgresql.master, and 1_postgresql.json names action INIT, that
     * group and the event id.
     */
    @Test
    @Order(1)
    void installRunsThePlaybookWithTheInventoryAndExtraVarsItWrites() throws Exception {
        long cluster = cluster("clusterRun");
        long host = postgresqlMaster(cluster, "run-1");
        long event = run(cluster, String.format("{\"actionId\":%d}", INSTALL_PG));
        assertThat(awaitEvent(cluster, event).path("state").asText()).isEqualTo("SUCCESS");
        assertThat(serviceStatus(cluster, 2)).isEqualTo("SUCCESS");
        assertThat(clusterServicesRepository.findByClusterIdAndServicesId(cluster, 2L).orElseThrow().isInstalled()).isTrue();

        Path folder = Paths.get(properties.getData().getEvents(), String.valueOf(event));
        JsonNode children = JSON.readTree(folder.resolve("hosts.json").toFile()).path("all").path("children");
        assertThat(children.path("CLUSTERS").path("hosts").path("run-1").path("ansible_connection").asText()).isEqualTo("local");
        assertThat(children.path("CLUSTERS").path("vars").path("cluster").path("name").asText()).isEqualTo("clusterRun");
        assertThat(children.path("postgresql.master").path("hosts").has("run-1")).isTrue();
        JsonNode job = JSON.readTree(folder.resolve("1_postgresql.json").toFile()).path("job");
        assertThat(job.path("params").path("actions").asText()).isEqualTo("INIT");
        assertThat(job.path("hostgroup").asText()).isEqualTo("postgresql.master");
        assertThat(job.path("id").asLong()).isEqualTo(event);

        // This line comes from the playbook's output, so the run read the group, host and cluster
        // name from those files.
        assertThat(logs(event)).contains("action=INIT group=postgresql.master host=run-1 cluster=clusterRun");
        assertThat(host).isPositive();

        // The next cluster's inventory lists its own hosts alone.
        long next = cluster("clusterRunNext");
        postgresqlMaster(next, "run-next-1");
        long nextEvent = run(next, String.format("{\"actionId\":%d}", INSTALL_PG));
        awaitEvent(next, nextEvent);
        JsonNode nextChildren = JSON.readTree(Paths.get(properties.getData().getEvents(), String.valueOf(nextEvent), "hosts.json").toFile())
                .path("all").path("children");
        // containsExactly shows that run-1 of clusterRun is not carried into the later cluster's
        // inventory.
        assertThat(nextChildren.path("CLUSTERS").path("hosts").fieldNames()).toIterable().containsExactly("run-next-1");
        assertThat(nextChildren.path("CLUSTERS").path("vars").path("cluster").path("name").asText()).isEqualTo("clusterRunNext");
    }

    /**
     * After install, a start is refused by the status rules and stays REGISTERED with no logs.
     * Once a stop succeeds, the same event runs, and restart and configure then end SUCCESS.
     */
    @Test
    @Order(2)
    void actionsFollowTheStatusRulesAndARefusedOneStaysUnrun() throws Exception {
        long cluster = cluster("clusterRules");
        postgresqlMaster(cluster, "rules-1");
        awaitEvent(cluster, run(cluster, String.format("{\"actionId\":%d}", INSTALL_PG)));

        long start = run(cluster, String.format("{\"actionId\":%d}", START_PG));
        // 2500 ms is over twice the 1000 ms rtcm.scheduler.delay, so REGISTERED here means the
        // start was held, not merely not reached yet.
        Thread.sleep(2500);
        assertThat(json(get(eventUrl(cluster, start)).getBody()).path("state").asText()).isEqualTo("REGISTERED");
        assertThat(get("/rtcm/v1/logs/" + start).getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);

        assertThat(awaitEvent(cluster, run(cluster, String.format("{\"actionId\":%d}", STOP_PG))).path("state").asText())
                .isEqualTo("SUCCESS");
        // Stopped, the start waiting since is now allowed and runs.
        assertThat(awaitEvent(cluster, start).path("state").asText()).isEqualTo("SUCCESS");
        assertThat(logs(start)).contains("action=START");
        // Each action ends before the next is registered, so each one starts from the state the
        // last one left.
        for (long action : new long[]{RESTART_PG, CONFIGURE_PG}) {
            assertThat(awaitEvent(cluster, run(cluster, String.format("{\"actionId\":%d}", action))).path("state").asText())
                    .isEqualTo("SUCCESS");
        }
        assertThat(serviceStatus(cluster, 2)).isEqualTo("SUCCESS");
    }

    /**
     * Servers (role 1) and monitors (role 2) of service 1 are linked on ha-1 to ha-3. Three lists
     * get 400: two hosts per role, all four hosts per role, and monitors on a set that differs by
     * ha-4. The accepted run logs five messages, one BOOTSTRAP and two BOOTSTRAP_STANDBY on
     * different hosts, and never names ha-4.
     */
    @Test
    @Order(3)
    void haInstallRunsLoopAndGroupRunnersOncePerHostAndChecksTheHostRules() throws Exception {
        long cluster = cluster("clusterHa");
        long[] hosts = {host(cluster, "ha-1"), host(cluster, "ha-2"), host(cluster, "ha-3"), host(cluster, "ha-4")};
        String servers = links(1, hosts[0], hosts[1], hosts[2]);
        String monitors = links(2, hosts[0], hosts[1], hosts[2]);
        post("/rtcm/v1/host_services", "[" + servers + "," + monitors + "]");

        String tooFew = links(1, hosts[0], hosts[1]) + "," + links(2, hosts[0], hosts[1]);
        String even = links(1, hosts) + "," + links(2, hosts);
        String apart = servers + "," + links(2, hosts[0], hosts[1], hosts[3]);
        for (String list : new String[]{tooFew, even, apart}) {
            assertThat(post(runUrl(cluster), "{\"actionId\":1,\"availability\":true,\"hostServicesDtoList\":[" + list + "]}")
                    .getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        }

        long event = run(cluster, "{\"actionId\":1,\"availability\":true,\"hostServicesDtoList\":[" + servers + "," + monitors + "]}");
        assertThat(awaitEvent(cluster, event).path("state").asText()).isEqualTo("SUCCESS");
        // Keeps only output lines whose msg text starts with event=.
        List<String> shown = logs(event).lines().filter(line -> line.contains("\"msg\": \"event=")).collect(Collectors.toList());
        assertThat(shown).hasSize(5);
        assertThat(shown.stream().filter(line -> line.contains("action=BOOTSTRAP ")).count()).isEqualTo(1);
        // The regex keeps the word after host=, so the two standby lines must name different
        // hosts.
        assertThat(shown.stream().filter(line -> line.contains("action=BOOTSTRAP_STANDBY")).map(line -> line.replaceAll(".*host=(\\S+).*", "$1")))
                .hasSize(2).doesNotHaveDuplicates();
        assertThat(String.join("\n", shown)).contains("host=ha-1", "host=ha-2", "host=ha-3").doesNotContain("host=ha-4");

        // With one server linked in the cluster, the group runners start past it and run once.
        long single = cluster("clusterHaOne");
        long[] listed = {host(single, "one-1"), host(single, "one-2"), host(single, "one-3")};
        post("/rtcm/v1/host_services", "[" + links(1, listed[0]) + "]");
        // Only one-1 is linked as a server in this cluster, while the run lists all three hosts in
        // both roles; three messages are expected, not five.
        long lone = run(single, "{\"actionId\":1,\"availability\":true,\"hostServicesDtoList\":[" + links(1, listed) + "," + links(2, listed) + "]}");
        assertThat(awaitEvent(single, lone).path("state").asText()).isEqualTo("SUCCESS");
        assertThat(logs(lone).lines().filter(line -> line.contains("\"msg\": \"event=")).count()).isEqualTo(3);
    }

    /**
     * While the scheduler is held, registering validate already sets the host
     * PREPARED_TO_VALIDATION and the event REGISTERED_HOST. Once released, the event ends SUCCESS,
     * the host is VALIDATED and no logs are kept.
     */
    @Test
    @Order(4)
    void validateMovesTheHostThroughPreparedToValidated() throws Exception {
        long cluster = cluster("clusterVal");
        long host = host(cluster, "val-1");
        // An array, because the lambda can capture only effectively final locals yet must hand
        // back the id.
        long[] event = new long[1];
        withSchedulerHeld(() -> {
            event[0] = run(cluster, String.format("{\"actionId\":%d,\"hostId\":%d}", VALIDATE, host));
            assertThat(hostRepository.findById(host).orElseThrow().getStatus()).isEqualTo(StatusHost.PREPARED_TO_VALIDATION);
            assertThat(json(get(eventUrl(cluster, event[0])).getBody()).path("state").asText()).isEqualTo("REGISTERED_HOST");
        });
        JsonNode done = awaitEvent(cluster, event[0]);
        assertThat(done.path("state").asText()).isEqualTo("SUCCESS");
        assertThat(done.path("action").asText()).isEqualTo("validate");
        assertThat(hostRepository.findById(host).orElseThrow().getStatus()).isEqualTo(StatusHost.VALIDATED);
        assertThat(get("/rtcm/v1/logs/" + event[0]).getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
    }

    /**
     * Lists a finished configure event with its service, action, plugin and creation time, and
     * hides it from another cluster. It then restarts the event: the restart answers RESTART, and
     * the logs then hold two entries, one per run.
     */
    @Test
    @Order(5)
    void eventsAreListedFoundPerClusterAndRestarted() throws Exception {
        long cluster = cluster("clusterEvents");
        long other = cluster("clusterOther");
        postgresqlMaster(cluster, "events-1");
        long event = run(cluster, String.format("{\"actionId\":%d}", CONFIGURE_PG));
        awaitEvent(cluster, event);

        JsonNode listed = json(get("/rtcm/v1/cluster/" + cluster + "/events").getBody()).get(0);
        assertThat(listed.path("serviceName").asText()).isEqualTo("postgresql");
        assertThat(listed.path("action").asText()).isEqualTo("configure");
        assertThat(listed.path("pluginName").asText()).isEqualTo("Hadoop RT");
        // Two, two and four digits joined by dots, then three digit pairs joined by colons.
        assertThat(listed.path("created").asText()).matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d:\\d\\d");
        // An event is found only under its own cluster; another cluster's id gives 404.
        assertThat(get(eventUrl(other, event)).getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);

        // The scheduler is held so that RESTART is read before the scheduler moves the event on.
        withSchedulerHeld(() -> assertThat(json(post(eventUrl(cluster, event) + "/job/restart", null).getBody())
                .path("state").asText()).isEqualTo("RESTART"));
        assertThat(awaitEvent(cluster, event).path("state").asText()).isEqualTo("SUCCESS");
        assertThat(json(get("/rtcm/v1/logs/" + event).getBody()).path("stdout").path(String.valueOf(event))).hasSize(2);
    }

    /**
     * Checks that a configure event pushes exactly two ACTION messages on /topic/activity, RUNNING
     * then SUCCESS, naming service 2, configure and the cluster.
     */
    @Test
    @Order(6)
    void statusChangesArePushedOverStomp() throws Exception {
        long cluster = cluster("clusterWs");
        postgresqlMaster(cluster, "ws-1");
        WebSocketStompClient client = new WebSocketStompClient(new StandardWebSocketClient());
        client.setMessageConverter(new MappingJackson2MessageConverter());
        StompSession session = client.connect("ws://localhost:" + port + "/websocket/websocket", new StompSessionHandlerAdapter() {
        }).get(10, TimeUnit.SECONDS);
        // Frames arrive on client threads while the test thread reads the list later, hence a
        // thread-safe list.
        List<JsonNode> actions = new CopyOnWriteArrayList<>();
        session.subscribe("/topic/activity", new StompFrameHandler() {
            @Override
            public Type getPayloadType(StompHeaders headers) {
                return Map.class;
            }

            @Override
            public void handleFrame(StompHeaders headers, Object payload) {
                Map<?, ?> message = (Map<?, ?>) payload;
                if ("ACTION".equals(message.get("type"))) {
                    // The value is itself a JSON string and is parsed a second time.
                    actions.add(json((String) message.get("value")));
                }
            }
        });
        // Gives the subscription time to reach the server so the RUNNING message is not missed.
        Thread.sleep(500);
        long event = run(cluster, String.format("{\"actionId\":%d}", CONFIGURE_PG));
        awaitEvent(cluster, event);
        Thread.sleep(500);
        session.disconnect();

        // Other events share the topic, so only this event's messages are compared.
        List<JsonNode> mine = actions.stream().filter(a -> a.path("eventId").asLong() == event).collect(Collectors.toList());
        assertThat(mine).extracting(a -> a.path("status").asText()).containsExactly("RUNNING", "SUCCESS");
        assertThat(mine.get(0).path("serviceId").asLong()).isEqualTo(2);
        assertThat(mine.get(0).path("action").asText()).isEqualTo("configure");
        assertThat(mine.get(0).path("clusterId").asLong()).isEqualTo(cluster);
    }

    /**
     * With host config entry 92 set to INIT, the install fails: the event and postgresql end
     * FAILED, and the logs carry the failure line for the host.
     */
    @Test
    @Order(7)
    void aFailingRunEndsTheEventAndTheServiceFailedWithItsOutput() throws Exception {
        long cluster = cluster("clusterFail");
        long host = postgresqlMaster(cluster, "fail-1");
        post(String.format("/rtcm/v1/cluster/%d/hosts/%d/ui/config", cluster, host), "[{\"id\":92,\"value\":\"INIT\"}]");
        long event = run(cluster, String.format("{\"actionId\":%d}", INSTALL_PG));
        assertThat(awaitEvent(cluster, event).path("state").asText()).isEqualTo("FAILED");
        assertThat(serviceStatus(cluster, 2)).isEqualTo("FAILED");
        assertThat(logs(event)).contains("INIT failed on fail-1");
    }

    /**
     * Status 0 from the agent leaves the host CREATED and service 1 as it was. Status 3 marks the
     * host FAILED and the service 1 links FAILED, while postgresql keeps CREATED.
     */
    @Test
    @Order(8)
    void theCheckerAgentFailsTheHostAndTheServiceOnlyOnABadStatus() {
        long cluster = cluster("clusterAgent");
        long host = host(cluster, "agent-1");
        String url = String.format("/rtcm/v1/status/host/%d/service/1", host);
        assertThat(post(url, "{\"status\":0}").getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(hostRepository.findById(host).orElseThrow().getStatus()).isEqualTo(StatusHost.CREATED);
        assertThat(serviceStatus(cluster, 1)).isEqualTo("CREATED");

        assertThat(post(url, "{\"status\":3}").getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(hostRepository.findById(host).orElseThrow().getStatus()).isEqualTo(StatusHost.FAILED);
        // findByServicesId is not limited to this cluster, so the links of service 1 from earlier
        // tests must be FAILED too.
        assertThat(clusterServicesRepository.findByServicesId(1L)).allMatch(link -> link.getStatus().name().equals("FAILED"));
        assertThat(serviceStatus(cluster, 2)).isEqualTo("CREATED");
    }

    /**
     * Role 3 maps to service 2 in links(), which is the postgresql.master group of the first test.
     */
    private long postgresqlMaster(long cluster, String name) {
        long host = host(cluster, name);
        post("/rtcm/v1/host_services", "[" + links(3, host) + "]");
        return host;
    }

    /**
     * Builds comma-joined link objects with no brackets; roles below 3 go to service 1, others to
     * service 2. For example, links(3, 7) gives {"hostId":7,"serviceId":2,"groupRolesId":3}, and
     * no hosts give an empty string.
     */
    private static String links(long role, long... hosts) {
        return Arrays.stream(hosts)
                .mapToObj(host -> String.format("{\"hostId\":%d,\"serviceId\":%d,\"groupRolesId\":%d}", host, role < 3 ? 1 : 2, role))
                .collect(Collectors.joining(","));
    }

    private static String runUrl(long cluster) {
        return "/rtcm/v1/cluster/" + cluster + "/events/job/run";
    }

    private static String eventUrl(long cluster, long event) {
        return "/rtcm/v1/cluster/" + cluster + "/events/" + event;
    }

    /**
     * Registers an action and answers the id of the event it made.
     */
    private long run(long cluster, String body) {
        // The id is the largest eventId in the cluster's list, so no other event may be registered
        // in that cluster meanwhile, and new events must get larger ids.
        assertThat(post(runUrl(cluster), body).getStatusCode()).isEqualTo(HttpStatus.OK);
        JsonNode events = json(get("/rtcm/v1/cluster/" + cluster + "/events").getBody());
        return events.findValues("eventId").stream().mapToLong(JsonNode::asLong).max().orElseThrow();
    }

    /**
     * Polls up to 120 times at 500 ms, about a minute, until the state is SUCCESS or FAILED, and
     * otherwise throws AssertionError.
     */
    private JsonNode awaitEvent(long cluster, long event) throws InterruptedException {
        for (int i = 0; i < 120; i++) {
            JsonNode found = json(get(eventUrl(cluster, event)).getBody());
            if (List.of("SUCCESS", "FAILED").contains(found.path("state").asText())) {
                // The task saves the host or the service just after the event's last state.
                Thread.sleep(300);
                return found;
            }
            Thread.sleep(500);
        }
        throw new AssertionError("event " + event + " did not end");
    }

    /**
     * Joins every logs field under stdout.<event id> with no separator; a missing part gives an
     * empty string.
     */
    private String logs(long event) {
        JsonNode stdout = json(get("/rtcm/v1/logs/" + event).getBody()).path("stdout").path(String.valueOf(event));
        return stdout.findValuesAsText("logs").stream().collect(Collectors.joining());
    }

    /**
     * Returns null when the cluster has no link to that service.
     */
    private String serviceStatus(long cluster, long service) {
        for (JsonNode link : json(get("/rtcm/v1/cluster/" + cluster + "/cluster_service").getBody())) {
            if (link.path("serviceId").asLong() == service) {
                return link.path("status").asText();
            }
        }
        return null;
    }

    /**
     * Runs the checks while every thread of the scheduler is busy, so that no event is picked up.
     */
    private void withSchedulerHeld(ThrowingRunnable checks) throws Exception {
        // Queues one blocking task per core thread. The held latch reaches zero only when all of
        // them run, and finally frees them even if a check fails. Each blocker also quits after 60
        // seconds.
        int threads = taskScheduler.getScheduledThreadPoolExecutor().getCorePoolSize();
        CountDownLatch held = new CountDownLatch(threads);
        CountDownLatch release = new CountDownLatch(1);
        for (int i = 0; i < threads; i++) {
            taskScheduler.execute(() -> {
                held.countDown();
                try {
                    release.await(60, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
        }
        assertThat(held.await(30, TimeUnit.SECONDS)).isTrue();
        try {
            checks.run();
        } finally {
            release.countDown();
        }
    }

    /**
     * Unlike Runnable, it may throw checked exceptions.
     */
    private interface ThrowingRunnable {
        void run() throws Exception;
    }
}
