/*
 * Checks the configuration views the REST paths build from default keys and per-cluster saved
 * values, for services, a host and a provider, along with custom keys and the zip download of a
 * service's settings. Each save answers with the rebuilt view, so the tests read the new value and
 * the one it replaced straight from that answer. Two private helpers carry the shared work:
 * download fetches the zip and unpacks it into a map of entry name to text, and bySubName indexes
 * a group's keys by subName. The last test repeats views and downloads from eight threads and
 * compares each answer with one taken alone beforehand.
 */
package ru.rt;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Configuration views of services, hosts and providers, custom keys and the zip download.
 */
class ConfigApiTest extends ApiTest {

    /**
     * Walks one key through two saves: its value goes 2181, 3000, 4000 while previousValue trails
     * one step behind and defaultValue stays 2181; a second cluster still sees 2181, so saved
     * values belong to one cluster.
     */
    @Test
    void serviceConfigShowsDefaultsThenSavedValuesWithThePreviousOne() {
        long cluster = cluster("clusterCfg");
        String url = "/rtcm/v1/cluster/" + cluster + "/services/1/ui/config";
        JsonNode groups = json(get(url).getBody()).path("config");
        // Service 1 has three groups, one of them the custom group.
        assertThat(groups.fieldNames()).toIterable().containsExactlyInAnyOrder("zoo_cfg", "zookeeper_env", "zoo_cfg_custom");
        Map<String, JsonNode> keys = bySubName(groups.path("zoo_cfg"));
        assertThat(keys.get("clientPort").path("value").asLong()).isEqualTo(2181);
        assertThat(keys.get("clientPort").path("defaultValue").asLong()).isEqualTo(2181);
        // Values are typed in the JSON: this key comes as a boolean and extraClasspath as an
        // array, not as strings.
        assertThat(keys.get("autopurge").path("value").isBoolean()).isTrue();
        assertThat(keys.get("logLevel").path("typeValue").asText()).isEqualTo("OPTION");
        assertThat(keys.get("logLevel").path("options").path("values")).hasSize(4);
        assertThat(keys.get("dataDir").path("description").asText()).isEqualTo("Where the snapshots are stored");
        assertThat(bySubName(groups.path("zookeeper_env")).get("extraClasspath").path("value").isArray()).isTrue();

        // Key id 2 is clientPort; the save answer already carries both the new value and the one
        // it replaced.
        JsonNode first = bySubName(json(post(url, "[{\"id\":2,\"value\":\"3000\"}]").getBody()).path("config").path("zoo_cfg")).get("clientPort");
        assertThat(first.path("value").asLong()).isEqualTo(3000);
        assertThat(first.path("previousValue").asLong()).isEqualTo(2181);
        // The answer to the second save is ignored; the GET that follows reads the stored state.
        post(url, "[{\"id\":2,\"value\":\"4000\"}]");
        JsonNode second = bySubName(json(get(url).getBody()).path("config").path("zoo_cfg")).get("clientPort");
        assertThat(second.path("value").asLong()).isEqualTo(4000);
        assertThat(second.path("previousValue").asLong()).isEqualTo(3000);
        assertThat(second.path("defaultValue").asLong()).isEqualTo(2181);
        // Another cluster keeps the default.
        long other = cluster("clusterCfg2");
        assertThat(bySubName(json(get("/rtcm/v1/cluster/" + other + "/services/1/ui/config").getBody()).path("config").path("zoo_cfg"))
                .get("clientPort").path("value").asLong()).isEqualTo(2181);
    }

    /**
     * A custom key posted with its type and description lands in the custom group, and the view
     * shows the posted value as defaultValue.
     */
    @Test
    void customKeysAreStoredAndShownInTheCustomGroup() {
        long cluster = cluster("clusterCustom");
        JsonNode saved = json(post("/rtcm/v1/cluster/" + cluster + "/services/1/ui/custom_config",
                "[{\"commonConfigId\":11,\"configName\":\"maxClientCnxns\",\"value\":\"60\",\"configType\":\"INTEGER\","
                        + "\"description\":\"Connections per client\"}]").getBody());
        assertThat(saved.path("config").path("zoo_cfg_custom").findValuesAsText("subName")).containsExactly("maxClientCnxns");
        JsonNode shown = json(get("/rtcm/v1/cluster/" + cluster + "/services/1/ui/config").getBody()).path("config").path("zoo_cfg_custom");
        assertThat(shown).hasSize(1);
        assertThat(shown.get(0).path("defaultValue").asText()).isEqualTo("60");
        assertThat(shown.get(0).path("typeValue").asText()).isEqualTo("INTEGER");
        assertThat(shown.get(0).path("description").asText()).isEqualTo("Connections per client");
    }

    /**
     * Saves key 21 of service 2 and expects the downloaded archive to hold exactly one XML file
     * with the saved value.
     */
    @Test
    void downloadZipsOneXmlFilePerNonEmptyGroup() throws Exception {
        long cluster = cluster("clusterZip");
        post("/rtcm/v1/cluster/" + cluster + "/services/2/ui/config", "[{\"id\":21,\"value\":\"6432\"}]");
        Map<String, String> files = download(cluster, 2);
        assertThat(files).containsOnlyKeys("postgresql_conf.xml");
        // The expected text pins the property layout, newlines and eight-space indentation
        // included, so any formatting change in the XML output breaks this test.
        assertThat(files.get("postgresql_conf.xml")).contains("<properties>",
                "<property>\n        <name>port</name>\n        <value>6432</value>\n        <description>Port of the server</description>");
    }

    /**
     * A host's view lists three keys; saving id 40 answers with the new value and root as the
     * value it replaced.
     */
    @Test
    void hostConfigListsTheHostKeysAndSavesThem() {
        long cluster = cluster("clusterHostCfg");
        long host = host(cluster, "cfg-1");
        String url = "/rtcm/v1/cluster/" + cluster + "/hosts/" + host + "/ui/config";
        assertThat(json(get(url).getBody()).path("config").findValuesAsText("subName"))
                .containsExactlyInAnyOrder("ansible_user", "ansible_port", "ansible_become");
        JsonNode user = bySubName(json(post(url, "[{\"id\":40,\"value\":\"deploy\"}]").getBody()).path("config")).get("ansible_user");
        assertThat(user.path("value").asText()).isEqualTo("deploy");
        assertThat(user.path("previousValue").asText()).isEqualTo("root");
    }

    /**
     * The provider view holds 16 keys; saving id 63 changes the vcd_org value.
     */
    @Test
    void providerConfigListsTheVcloudKeysAndSavesThem() {
        long cluster = cluster("clusterVcd");
        String url = "/rtcm/v1/cluster/" + cluster + "/provider/2/ui/config";
        assertThat(json(get(url).getBody()).path("config").findValuesAsText("subName")).hasSize(16).contains("vcd_org_url", "vcd_org_vdc");
        JsonNode org = bySubName(json(post(url, "[{\"id\":63,\"value\":\"org2\"}]").getBody()).path("config")).get("vcd_org");
        assertThat(org.path("value").asText()).isEqualTo("org2");
    }

    /**
     * Every config GET under cluster 9999, the download included, and both POST paths must answer
     * 404; as(path) names the failing path in the assertion message.
     */
    @Test
    void anUnknownClusterIsNotFoundOnEveryConfigPath() {
        for (String path : new String[]{"services/1/ui/config", "services/1/ui/config/download", "hosts/1/ui/config", "provider/2/ui/config"}) {
            assertThat(get("/rtcm/v1/cluster/9999/" + path).getStatusCode()).as(path).isEqualTo(HttpStatus.NOT_FOUND);
        }
        assertThat(post("/rtcm/v1/cluster/9999/services/1/ui/config", "[{\"id\":2,\"value\":\"1\"}]").getStatusCode())
                .isEqualTo(HttpStatus.NOT_FOUND);
        assertThat(post("/rtcm/v1/cluster/9999/services/1/ui/custom_config", "[{\"commonConfigId\":11,\"configName\":\"a\"}]")
                .getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
    }

    /**
     * Takes reference answers one at a time, then submits 16 view requests alternating between
     * services 1 and 2 and 16 downloads of service 1 to eight threads, requiring every concurrent
     * answer to equal its reference.
     */
    @Test
    void viewsAndDownloadsAskedAtOnceEachGetTheirOwnRows() throws Exception {
        long cluster = cluster("clusterAtOnce");
        String[] urls = {"/rtcm/v1/cluster/" + cluster + "/services/1/ui/config", "/rtcm/v1/cluster/" + cluster + "/services/2/ui/config"};
        JsonNode[] alone = {json(get(urls[0]).getBody()), json(get(urls[1]).getBody())};
        Map<String, String> zip = download(cluster, 1);
        // Service 1 yields one file per group except the custom one, which sets the expected key
        // set.
        assertThat(zip).containsOnlyKeys("zoo_cfg.xml", "zookeeper_env.xml");
        ExecutorService pool = Executors.newFixedThreadPool(8);
        List<Future<?>> checks = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            // Alternating 0 and 1 gives each of the two URLs eight of the view requests.
            int which = i % 2;
            // Assertions run inside the tasks; a failure only surfaces as an ExecutionException
            // when the future is read below.
            checks.add(pool.submit(() -> assertThat(json(get(urls[which]).getBody())).isEqualTo(alone[which])));
            checks.add(pool.submit(() -> assertThat(download(cluster, 1)).isEqualTo(zip)));
        }
        try {
            for (Future<?> check : checks) {
                // Reading every future rethrows any failed check, and the 60-second bound keeps a
                // hung request from stalling the run.
                check.get(60, TimeUnit.SECONDS);
            }
        } finally {
            // shutdownNow in finally interrupts leftover tasks even when a check fails or times
            // out.
            pool.shutdownNow();
        }
    }

    /**
     * Fetches the service's zip with the admin token as bearer, requires the zip content type, and
     * maps each entry name to its UTF-8 text; a repeated entry name keeps the last text.
     */
    private Map<String, String> download(long cluster, long service) throws IOException {
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(admin());
        ResponseEntity<byte[]> zip = rest.exchange("/rtcm/v1/cluster/" + cluster + "/services/" + service + "/ui/config/download",
                HttpMethod.GET, new HttpEntity<>(headers), byte[].class);
        assertThat(zip.getHeaders().getFirst(HttpHeaders.CONTENT_TYPE)).isEqualTo("application/zip");
        Map<String, String> files = new HashMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.getBody()))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                // readAllBytes on a ZipInputStream stops at the end of the current entry, so each
                // entry is read separately.
                files.put(entry.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return files;
    }

    /**
     * Indexes a group's keys by subName so tests can pick a key by name; if two keys share a
     * subName, the later one wins.
     */
    private static Map<String, JsonNode> bySubName(JsonNode keys) {
        Map<String, JsonNode> found = new HashMap<>();
        keys.forEach(key -> found.put(key.path("subName").asText(), key));
        return found;
    }
}
