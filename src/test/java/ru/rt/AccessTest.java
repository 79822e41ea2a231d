/*
 * Runs against the freshly migrated service: it checks the info answer and the seeded roles, then
 * login with good and bad credentials, and calls with no bearer token or one that cannot be
 * parsed.
 */
package ru.rt;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Start on an empty database and log in.
 */
class AccessTest extends ApiTest {

    @Test
    void startsOnEmptyDatabaseAndAnswersInfo() {
        ResponseEntity<String> info = get("/rtcm/v1/info");
        assertThat(info.getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(info.getBody()).isEqualTo("version0.0.1isFirst1");
        // The migrated data holds five roles; get() sends the admin token.
        assertThat(json(get("/rtcm/v1/user/roles").getBody())).hasSize(5);
    }

    @Test
    void loginOpensTheApiAndRefusesOthers() {
        assertThat(admin()).isNotBlank();
        ResponseEntity<String> wrong = login("admin", "wrong");
        assertThat(wrong.getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
        assertThat(wrong.getBody()).doesNotContain("token");
        // Without a token, and with one that cannot be parsed, the same endpoint that answered 200
        // above answers 401.
        assertThat(call(null, HttpMethod.GET, "/rtcm/v1/info", null).getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
        assertThat(call("not.a.token", HttpMethod.GET, "/rtcm/v1/info", null).getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
    }
}
