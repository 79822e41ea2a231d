/*
 * Base of the API tests: it boots the application with a Flyway strategy that cleans before
 * migrating, then sends JSON requests through TestRestTemplate. By default these go under an admin
 * token got by one login per test instance. The cluster and host helpers build the data most tests
 * start from.
 */
package ru.rt;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.flyway.FlywayMigrationStrategy;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.annotation.Bean;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * Runs the whole service on a random port over the rtcm_test database, emptied and migrated once
 * per run, and calls it over HTTP as a client does.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        classes = {RtcmApplication.class, ApiTest.CleanDatabase.class},
        properties = {"spring.datasource.url=jdbc:postgresql://localhost:5432/rtcm_test",
                "spring.flyway.clean-disabled=false", "rtcm.scheduler.delay=1000"})
public abstract class ApiTest {

    // Replaces Spring Boot's default migration at startup; clean() only runs because
    // spring.flyway.clean-disabled is set to false above.
    @TestConfiguration
    static class CleanDatabase {
        @Bean
        FlywayMigrationStrategy cleanMigrate() {
            return flyway -> {
                flyway.clean();
                flyway.migrate();
            };
        }
    }

    protected static final ObjectMapper JSON = new ObjectMapper();

    @Autowired
    protected TestRestTemplate rest;

    // Cached by admin(); with JUnit's default of one instance per test method, it lasts for one
    // test.
    private String adminToken;

    protected ResponseEntity<String> login(String login, String password) {
        return rest.postForEntity("/rtcm/v1/auth", new HttpEntity<>(String.format("{\"login\":\"%s\",\"password\":\"%s\"}",
                login, password), headers(null)), String.class);
    }

    protected String token(String login, String password) {
        // Answers null when the reply has no token field, including an empty body, which json()
        // reads as null.
        return json(login(login, password).getBody()).path("token").asText(null);
    }

    protected String admin() {
        if (adminToken == null) {
            adminToken = token("admin", "admin");
        }
        return adminToken;
    }

    // A null token sends no Authorization header, and a null body sends no body. A 4xx or 5xx
    // answer is returned as a status, not thrown.
    protected ResponseEntity<String> call(String token, HttpMethod method, String url, Object body) {
        return rest.exchange(url, method, new HttpEntity<>(body, headers(token)), String.class);
    }

    protected ResponseEntity<String> get(String url) {
        return call(admin(), HttpMethod.GET, url, null);
    }

    protected ResponseEntity<String> post(String url, Object body) {
        return call(admin(), HttpMethod.POST, url, body);
    }

    protected ResponseEntity<String> delete(String url) {
        return call(admin(), HttpMethod.DELETE, url, null);
    }

    /**
     * A cluster of plugin 1 on the local provider, with zookeeper (1) and postgresql (2) added.
     */
    protected long cluster(String name) {
        // Creates the cluster, then sets provider 1, then adds services 1 and 2; the id is 0 if
        // the create answer has no id field.
        long id = json(post("/rtcm/v1/cluster", String.format("{\"name\":\"%s\",\"pluginId\":1}", name)).getBody())
                .path("id").asLong();
        post(String.format("/rtcm/v1/cluster/%d/provider", id), "{\"id\":1}");
        post(String.format("/rtcm/v1/cluster/%d/cluster_service", id), "[{\"id\":1},{\"id\":2}]");
        return id;
    }

    protected long host(long clusterId, String name) {
        return json(post(String.format("/rtcm/v1/cluster/%d/hosts", clusterId), String.format("{\"name\":\"%s\"}", name))
                .getBody()).path("hostId").asLong();
    }

    protected static JsonNode json(String body) {
        try {
            // A null body is read as JSON null, so callers' path() lookups give missing values
            // instead of failing. A body that is not JSON throws IllegalStateException carrying
            // that body.
            return JSON.readTree(body == null ? "null" : body);
        } catch (Exception e) {
            throw new IllegalStateException(body, e);
        }
    }

    private static HttpHeaders headers(String token) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // Without a token no bearer header is added, which is how login and the unauthorized
        // checks call.
        if (token != null) {
            headers.setBearerAuth(token);
        }
        return headers;
    }
}
