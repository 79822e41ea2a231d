/*
 * Exercises user management over REST: who may list and create users, creating users and logging
 * in, changing passwords and roles, uploading a photo, and the audit rows left by a user's
 * requests. newUser creates a user with a single role and logs in for its token, which call then
 * sends so that a request runs as that user, and claims decodes a token's payload to read its
 * roles. Repositories are injected to read audit rows and creation times that no response shows.
 */
package ru.rt;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;

import ru.rt.repository.RtcmAuditRepository;
import ru.rt.repository.UserRepository;
import ru.rt.rtcm.api.entity.RtcmAuditRecord;

/**
 * Users, roles, passwords, photo upload and audit, each called with the token of the user named.
 */
class UserApiTest extends ApiTest {

    /**
     * Counted and scanned to see which requests left audit rows.
     */
    @Autowired
    private RtcmAuditRepository auditRepository;
    /**
     * Gives the stored creation time, which the photo upload must leave unchanged.
     */
    @Autowired
    private UserRepository userRepository;

    /**
     * A user with role 4, CLUSTER_USER per the roles test below, gets 403 on every user and role
     * path, reading or writing, yet still lists clusters, so the refusal depends on the path and
     * not on a failed login.
     */
    @Test
    void securityAdminsListUsersAndRolesAndOthersAreForbidden() {
        assertThat(json(get("/rtcm/v1/user").getBody()).findValuesAsText("userName")).contains("admin");
        // containsExactly fixes the roles and their order; the ids used elsewhere match these
        // positions, 3 for SECURITY_ADMIN and 4 for CLUSTER_USER.
        assertThat(json(get("/rtcm/v1/user/roles").getBody()).findValuesAsText("name"))
                .containsExactly("CLUSTER_ADMIN", "SUPPORT_ADMIN", "SECURITY_ADMIN", "CLUSTER_USER", "CHECKER_AGENT");
        String user = newUser("viewer", "secret", 4);
        for (String url : new String[]{"/rtcm/v1/user", "/rtcm/v1/user/roles", "/rtcm/v1/user/admin"}) {
            assertThat(call(user, HttpMethod.GET, url, null).getStatusCode()).as(url).isEqualTo(HttpStatus.FORBIDDEN);
        }
        assertThat(call(user, HttpMethod.POST, "/rtcm/v1/user", "{\"userName\":\"x\",\"password\":\"y\"}").getStatusCode())
                .isEqualTo(HttpStatus.FORBIDDEN);
        assertThat(call(user, HttpMethod.GET, "/rtcm/v1/cluster", null).getStatusCode()).isEqualTo(HttpStatus.OK);
    }

    /**
     * The created user comes back without a password field, can log in, and a create lacking
     * either the password or the name answers 400.
     */
    @Test
    void aCreatedUserComesBackWithoutPasswordAndLogsIn() {
        ResponseEntity<String> created = post("/rtcm/v1/user",
                "{\"userName\":\"carol\",\"password\":\"pw-carol\",\"userStatus\":\"ACTIVE\",\"rolesId\":[1,4]}");
        JsonNode user = json(created.getBody());
        assertThat(user.path("userName").asText()).isEqualTo("carol");
        assertThat(user.has("password")).isFalse();
        assertThat(user.path("rolesId")).hasSize(2);
        assertThat(token("carol", "pw-carol")).isNotBlank();
        assertThat(post("/rtcm/v1/user", "{\"userName\":\"dave\"}").getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        assertThat(post("/rtcm/v1/user", "{\"password\":\"pw\"}").getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
    }

    @Test
    void theCurrentUserAndNamedUsersAreAnswered() {
        String erin = newUser("erin", "pw-erin", 4);
        assertThat(json(call(erin, HttpMethod.GET, "/rtcm/v1/user/current", null).getBody()).path("userName").asText()).isEqualTo("erin");
        assertThat(json(get("/rtcm/v1/user/erin").getBody()).path("rolesId").get(0).asLong()).isEqualTo(4);
        assertThat(get("/rtcm/v1/user/nobody").getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
    }

    /**
     * An admin PUT sets a password by user name, then the user's own PUT to current replaces it;
     * after each change the old password gets 401 and the new one a token.
     */
    @Test
    void passwordsAreSetByTheAdminAndByTheUser() {
        newUser("frank", "pw-1", 4);
        assertThat(call(admin(), HttpMethod.PUT, "/rtcm/v1/user", "{\"userName\":\"frank\",\"password\":\"pw-2\"}").getStatusCode())
                .isEqualTo(HttpStatus.OK);
        assertThat(login("frank", "pw-1").getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
        String frank = token("frank", "pw-2");

        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(frank);
        // The body is the raw new password sent as text/plain, not JSON.
        headers.setContentType(MediaType.TEXT_PLAIN);
        assertThat(rest.exchange("/rtcm/v1/user/current", HttpMethod.PUT, new HttpEntity<>("pw-3", headers), String.class)
                .getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(login("frank", "pw-2").getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
        assertThat(token("frank", "pw-3")).isNotBlank();
    }

    /**
     * Roles are carried in the token: the first token lists CLUSTER_USER, while a token issued
     * after the role PUT lists SECURITY_ADMIN and opens the roles path.
     */
    @Test
    void rolesAreReplacedAndTheNextTokenCarriesThem() {
        String before = newUser("grace", "pw-grace", 4);
        assertThat(claims(before)).contains("\"roles\":[\"CLUSTER_USER\"]");
        assertThat(call(admin(), HttpMethod.PUT, "/rtcm/v1/user/grace", "{\"rolesUser\":[\"SECURITY_ADMIN\"]}").getStatusCode())
                .isEqualTo(HttpStatus.OK);
        String after = token("grace", "pw-grace");
        assertThat(claims(after)).contains("\"roles\":[\"SECURITY_ADMIN\"]");
        assertThat(call(after, HttpMethod.GET, "/rtcm/v1/user/roles", null).getStatusCode()).isEqualTo(HttpStatus.OK);
        // The stored role id follows the name change, 3 for SECURITY_ADMIN.
        assertThat(json(get("/rtcm/v1/user/grace").getBody()).path("rolesId").get(0).asLong()).isEqualTo(3);
    }

    /**
     * The user uploads a photo with their own token; the answer gives a path under upload/ ending
     * in .png, that path serves the same bytes, and login and creation time must survive the
     * upload.
     */
    @Test
    void aPhotoIsStoredAndServedAndTheUserStillLogsIn() {
        String heidi = newUser("heidi", "pw-heidi", 4);
        LocalDateTime created = userRepository.findByUsername("heidi").orElseThrow().getCreated();
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(heidi);
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // The overridden file name makes this a file part, and the stored path is expected to keep
        // its .png suffix.
        form.add("file", new ByteArrayResource(photo) {
            @Override
            public String getFilename() {
                return "me.png";
            }
        });
        JsonNode user = json(rest.exchange("/rtcm/v1/user/upload", HttpMethod.POST, new HttpEntity<>(form, headers), String.class).getBody());
        String url = user.path("photo").asText();
        assertThat(url).startsWith("upload/").endsWith(".png");
        // The returned path is relative, so a leading slash is added; the served bytes must equal
        // the uploaded ones exactly.
        assertThat(rest.getForEntity("/" + url, byte[].class).getBody()).isEqualTo(photo);
        assertThat(token("heidi", "pw-heidi")).isNotBlank();
        assertThat(json(get("/rtcm/v1/user/heidi").getBody()).path("photo").asText()).isEqualTo(url);
        assertThat(userRepository.findByUsername("heidi").orElseThrow().getCreated()).isNotNull().isEqualTo(created);
    }

    /**
     * A role-1 user makes one POST and one DELETE, the delete of a missing cluster included, then
     * logs in; exactly two new rows mean both requests are audited and the login is not.
     */
    @Test
    void postsAndDeletesOfALoggedInUserAreAudited() {
        String ivan = newUser("ivan", "pw-ivan", 1);
        long before = auditRepository.count();
        call(ivan, HttpMethod.POST, "/rtcm/v1/cluster", "{\"name\":\"clusterAudit\",\"pluginId\":1}");
        call(ivan, HttpMethod.DELETE, "/rtcm/v1/cluster/9999", null);
        login("ivan", "pw-ivan");
        assertThat(auditRepository.count()).isEqualTo(before + 2);
        // The create row is found by user and method; its class is the cluster controller and its
        // text holds the posted cluster name.
        RtcmAuditRecord created = auditRepository.findAll().stream()
                .filter(record -> "ivan".equals(record.getUserName()) && "createCluster".equals(record.getMethod()))
                .findFirst().orElseThrow();
        assertThat(created.getClazz()).isEqualTo("ru.rt.controller.RtcmClusterController");
        assertThat(created.getAsString()).contains("clusterAudit");
        assertThat(created.getAuditTimestamp()).isNotNull();
        // For the delete, the recorded text is the path id alone.
        assertThat(auditRepository.findAll()).anyMatch(record -> "ivan".equals(record.getUserName())
                && "deleteCluster".equals(record.getMethod())
                && "9999".equals(record.getAsString()));
    }

    /**
     * Creates a user with one role and answers its token.
     */
    private String newUser(String name, String password, long role) {
        // The user is made ACTIVE with a one-element rolesId array holding the given role id.
        post("/rtcm/v1/user", String.format("{\"userName\":\"%s\",\"password\":\"%s\",\"userStatus\":\"ACTIVE\",\"rolesId\":[%d]}",
                name, password, role));
        return token(name, password);
    }

    private static String claims(String token) {
        // A JWT is three Base64url parts joined by dots, and the second is the claims JSON;
        // getUrlDecoder accepts the unpadded form, and the decoded text is searched for the roles
        // claim.
        return new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8);
    }
}
