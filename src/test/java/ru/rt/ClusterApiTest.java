/*
 * Drives the running application end to end through its REST paths for plugins, clusters,
 * providers, services, hosts and host-service links, asserting both the JSON answers and the HTTP
 * status of each refusal. Tests create their own clusters under distinct names and take ids from
 * the create answers, while plugin 1, services 1 and 2 and providers 1 and 2 are used as data the
 * application already holds. Where an answer depends on state no endpoint here sets, the test
 * writes it through an injected repository and asks again. The event stream test skips the shared
 * client and reads a raw connection on the server port.
 */
package ru.rt;

import static org.assertj.core.api.Assertions.assertThat;

import api.enums.StatusServices;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;

import ru.rt.repository.RtcmClusterServicesRepository;
import ru.rt.repository.RtcmConfigHistoryRepository;
import ru.rt.rtcm.api.entity.RtcmClusterServices;

/**
 * Plugins, clusters, providers, services, hosts and host services over REST.
 */
class ClusterApiTest extends ApiTest {

    /**
     * Used to mark a cluster-service link as installed, a state the tests reach without running
     * any install.
     */
    @Autowired
    private RtcmClusterServicesRepository clusterServicesRepository;
    /**
     * Read to confirm that hosts created from an uploaded file got the file's default value stored
     * as history rows.
     */
    @Autowired
    private RtcmConfigHistoryRepository configHistoryRepository;
    /**
     * The port the test server listens on, needed only where the test opens its own HTTP
     * connection instead of using the shared client.
     */
    @LocalServerPort
    private int port;

    /**
     * A posted plugin gets a positive generated id and is listed next to a plugin the test never
     * posted.
     */
    @Test
    void pluginsAreStoredAndListed() {
        JsonNode plugin = json(post("/rtcm/v1/plugins", "{\"name\":\"Spark RT\",\"version\":\"1.2\"}").getBody());
        assertThat(plugin.path("id").asLong()).isPositive();
        assertThat(get("/rtcm/v1/plugins").getBody()).contains("Hadoop RT", "Spark RT");
    }

    /**
     * Covers the cluster lifecycle and its refusals: a repeated name and a missing name answer
     * 400, while an unknown plugin and an unknown cluster id answer 404.
     */
    @Test
    void clustersAreCreatedListedAndDeletedWithTheirRefusals() {
        JsonNode cluster = json(post("/rtcm/v1/cluster", "{\"name\":\"clusterA\",\"pluginId\":1,\"description\":\"d\"}").getBody());
        // A new cluster is expected to start in state 100.
        assertThat(cluster.path("state").asInt()).isEqualTo(100);
        ResponseEntity<String> taken = post("/rtcm/v1/cluster", "{\"name\":\"clusterA\",\"pluginId\":1}");
        assertThat(taken.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        // The refusal text names the clashing cluster, so changing the message wording breaks this
        // assertion.
        assertThat(taken.getBody()).contains("Cluster name: [clusterA] must not repeating");
        assertThat(post("/rtcm/v1/cluster", "{\"name\":\"clusterB\",\"pluginId\":77}").getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
        // The body has a plugin but no name at all.
        assertThat(post("/rtcm/v1/cluster", "{\"pluginId\":1}").getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        assertThat(get("/rtcm/v1/cluster").getBody()).contains("\"clusterA\"");

        // The id comes from the create answer; the name is then searched with its quotes so that a
        // longer name such as clusterA2, created by another test in the same database, cannot
        // match.
        assertThat(delete("/rtcm/v1/cluster/" + cluster.path("id").asLong()).getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(get("/rtcm/v1/cluster").getBody()).doesNotContain("\"clusterA\"");
        // 9999 serves as an id no test creates.
        assertThat(delete("/rtcm/v1/cluster/9999").getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
    }

    /**
     * Links service 2 to a fresh cluster and checks which actions are offered before and after the
     * link counts as installed.
     */
    @Test
    void servicesAreAddedToAClusterAndListedWithActionsByState() {
        long id = json(post("/rtcm/v1/cluster", "{\"name\":\"clusterS\",\"pluginId\":1}").getBody()).path("id").asLong();
        JsonNode added = json(post("/rtcm/v1/cluster/" + id + "/cluster_service", "[{\"id\":2}]").getBody());
        assertThat(added.get(0).path("status").asText()).isEqualTo("CREATED");
        // An empty list of services is refused rather than treated as nothing to add.
        assertThat(post("/rtcm/v1/cluster/" + id + "/cluster_service", "[]").getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        assertThat(json(get("/rtcm/v1/cluster/" + id + "/cluster_service").getBody())).hasSize(1);

        // Two services come back although only one was linked, so this view is not limited to the
        // linked services.
        JsonNode services = json(get("/rtcm/v1/cluster/" + id + "/services").getBody());
        assertThat(services).hasSize(2);
        assertThat(services.get(0).path("ha").asBoolean()).isTrue();
        // containsExactly makes the role order, server before monitor, part of what is checked.
        assertThat(services.get(0).path("roles").findValuesAsText("role")).containsExactly("server", "monitor");
        assertThat(json(get("/rtcm/v1/host_services/services/2").getBody()).path("serviceName").asText()).isEqualTo("postgresql");

        // While the link is only CREATED, install is the single action offered.
        assertThat(json(get("/rtcm/v1/cluster/" + id + "/services/2/action").getBody()).findValuesAsText("name"))
                .containsExactly("install");
        // No endpoint here sets installation state, so the link row is edited directly; status
        // SUCCESS together with installed true is what turns the offer into the four running
        // actions.
        RtcmClusterServices link = clusterServicesRepository.findByClusterIdAndServicesId(id, 2L).orElseThrow();
        link.setStatus(StatusServices.SUCCESS);
        link.setInstalled(true);
        clusterServicesRepository.save(link);
        assertThat(json(get("/rtcm/v1/cluster/" + id + "/services/2/action").getBody()).findValuesAsText("name"))
                .containsExactly("start", "stop", "restart", "configure");
        // Service 1 was never linked to this cluster, so asking for its actions is 404.
        assertThat(get("/rtcm/v1/cluster/" + id + "/services/1/action").getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
    }

    /**
     * Lists the providers and attaches provider 2; the attachment then shows as providerId in the
     * cluster list, and an unknown provider id answers 404.
     */
    @Test
    void providersAreListedAndAttached() {
        long id = json(post("/rtcm/v1/cluster", "{\"name\":\"clusterP\",\"pluginId\":1}").getBody()).path("id").asLong();
        assertThat(json(get("/rtcm/v1/cluster/" + id + "/provider").getBody()).findValuesAsText("name")).contains("local", "vcloud");
        assertThat(json(post("/rtcm/v1/cluster/" + id + "/provider", "{\"id\":2}").getBody()).path("id").asLong()).isEqualTo(2);
        // The literal also pins the JSON field order and the null description, so any change to
        // how clusters are serialized breaks this line.
        assertThat(get("/rtcm/v1/cluster").getBody()).contains("\"name\":\"clusterP\",\"state\":100,\"description\":null,\"providerId\":2");
        assertThat(post("/rtcm/v1/cluster/" + id + "/provider", "{\"id\":99}").getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
    }

    /**
     * A cluster without a provider refuses hosts with 404; the cluster helper's cluster accepts
     * them, so it must come with a provider, and there bad names and a reused name answer 400.
     */
    @Test
    void hostsAreCreatedReadAndDeletedWithTheirRefusals() {
        long bare = json(post("/rtcm/v1/cluster", "{\"name\":\"clusterBare\",\"pluginId\":1}").getBody()).path("id").asLong();
        ResponseEntity<String> noProvider = post("/rtcm/v1/cluster/" + bare + "/hosts", "{\"name\":\"h-bare\"}");
        assertThat(noProvider.getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
        assertThat(noProvider.getBody()).contains("Can not to create host without provider");

        long id = cluster("clusterH");
        long host = host(id, "h1.example.local");
        // Names with an underscore or a bang are refused, as is a leading hyphen below.
        assertThat(post("/rtcm/v1/cluster/" + id + "/hosts", "{\"name\":\"bad_host!\"}").getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        assertThat(post("/rtcm/v1/cluster/" + id + "/hosts", "{\"name\":\"-h\"}").getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        // Same name as the host just created.
        assertThat(post("/rtcm/v1/cluster/" + id + "/hosts", "{\"name\":\"h1.example.local\"}").getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        assertThat(json(get("/rtcm/v1/cluster/" + id + "/hosts/list").getBody()).findValuesAsText("name")).containsExactly("h1.example.local");
        assertThat(json(get("/rtcm/v1/cluster/" + id + "/hosts/" + host).getBody()).path("name").asText()).isEqualTo("h1.example.local");
        // The host's id is also reachable through the host-services path.
        assertThat(json(get("/rtcm/v1/host_services/host/" + host).getBody()).path("hostId").asLong()).isEqualTo(host);

        // Deleting the only host leaves an empty list rather than a 404.
        assertThat(delete("/rtcm/v1/cluster/" + id + "/hosts/" + host).getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(json(get("/rtcm/v1/cluster/" + id + "/hosts/list").getBody())).isEmpty();
    }

    /**
     * Uploads a JSON inventory as a multipart file and expects one host per top-level key other
     * than default, whose fields become stored values for each new host.
     */
    @Test
    void hostsComeFromAFileWithTheirDefaults() {
        long id = cluster("clusterU");
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(admin());
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // Overriding getFilename gives the part a file name; a plain ByteArrayResource has none,
        // and the multipart writer would then send it as an ordinary form field instead of a file.
        form.add("file", new ByteArrayResource("{\"default\": {\"ansible_user\": \"deploy\"}, \"node1\": {}, \"node2\": {}}"
                .getBytes(StandardCharsets.UTF_8)) {
            @Override
            public String getFilename() {
                return "hosts.json";
            }
        });
        // Sent through rest.exchange because the multipart body needs its own headers, including
        // the bearer token set by hand above.
        ResponseEntity<String> uploaded = rest.exchange("/rtcm/v1/cluster/" + id + "/hosts/upload", HttpMethod.POST,
                new HttpEntity<>(form, headers), String.class);
        assertThat(json(uploaded.getBody()).findValuesAsText("name")).containsExactlyInAnyOrder("node1", "node2");

        for (JsonNode host : json(uploaded.getBody())) {
            // Config 40 is the key ConfigApiTest saves as ansible_user; for each new host, its
            // history row for this cluster with the host id as reference must hold the default's
            // value.
            assertThat(configHistoryRepository.findByCommonConfigIdAndClusterIdAndAndRefId(40L, id, host.path("hostId").asLong()))
                    .hasValueSatisfying(history -> assertThat(history.getValue()).isEqualTo("deploy"));
        }
    }

    /**
     * Both the cluster-wide and the per-host action lists are expected to hold validate and
     * nothing else.
     */
    @Test
    void hostActionsAreThePluginActionsWithoutService() {
        long id = cluster("clusterA2");
        long host = host(id, "h-actions");
        assertThat(json(get("/rtcm/v1/cluster/" + id + "/hosts/action").getBody()).findValuesAsText("name")).containsExactly("validate");
        assertThat(json(get("/rtcm/v1/cluster/" + id + "/hosts/" + host + "/action").getBody()).findValuesAsText("name"))
                .containsExactly("validate");
    }

    /**
     * A host linked to a service role cannot be deleted until the link is removed; deleting the
     * same link twice gives 404 the second time.
     */
    @Test
    void hostServicesLinkHostsToRolesAndGuardTheirHosts() {
        long id = cluster("clusterL");
        long host = host(id, "h-linked");
        // Links the new host to service 2 with group role 3 in a one-element array; the answer is
        // an array of created links.
        JsonNode links = json(post("/rtcm/v1/host_services",
                String.format("[{\"hostId\":%d,\"serviceId\":2,\"groupRolesId\":3}]", host)).getBody());
        long link = links.get(0).path("id").asLong();
        assertThat(links.get(0).path("groupRolesId").asLong()).isEqualTo(3);
        assertThat(json(get("/rtcm/v1/host_services").getBody()).findValuesAsText("id")).contains(String.valueOf(link));

        ResponseEntity<String> refused = delete("/rtcm/v1/cluster/" + id + "/hosts/" + host);
        // Only that the status is an error is asserted, not which one.
        assertThat(refused.getStatusCode().isError()).isTrue();
        assertThat(refused.getBody()).contains("Can not delete [h-linked] while this one exist in host_service");

        assertThat(delete("/rtcm/v1/host_services/" + link).getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(delete("/rtcm/v1/host_services/" + link).getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
        // With the link gone, the same host delete that failed above now succeeds.
        assertThat(delete("/rtcm/v1/cluster/" + id + "/hosts/" + host).getStatusCode()).isEqualTo(HttpStatus.OK);
    }

    /**
     * Reads the first two lines of the event stream and expects them numbered from 0; the pace of
     * one line a second is not measured.
     */
    @Test
    void eventStreamSendsALineASecond() throws Exception {
        // A raw connection lets the test read the body line by line without waiting for it to end,
        // so the token and Accept header are set by hand.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + "/rtcm/v1/cluster/1/events/data/flux")
                .openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + admin());
        connection.setRequestProperty("Accept", "application/stream+json");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            assertThat(reader.readLine()).isEqualTo("Data stream line - 0");
            assertThat(reader.readLine()).isEqualTo("Data stream line - 1");
        } finally {
            // Disconnecting in finally releases the open stream whether or not the line checks
            // pass.
            connection.disconnect();
        }
    }
}
