/*
 * Checks how the HA service checker applies the host rules that its required roles carry as JSON
 * options. Each test stubs the mocked repository for service 1 through roles(). It builds host
 * links per role with links() and then calls checkQuantityHost(1L, links). The cases cover a
 * compare rule that must hold whatever order the roles arrive in, answers for one host or no
 * matching host, and an option of the wrong JSON shape.
 */
package ru.rt.core.component.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ru.rt.exceptions.InvalidConfigException;
import ru.rt.repository.RtcmGroupRolesRepository;
import ru.rt.rtcm.api.dto.RtcmHostServicesDto;
import ru.rt.rtcm.api.entity.RtcmGroupRoles;

/**
 * Host rules of an HA service, read from the options of its required roles.
 */
class RtcmCheckerServiceInHAModeComponentImplTest {

    private final RtcmGroupRolesRepository repository = mock(RtcmGroupRolesRepository.class);
    private final RtcmCheckerServiceInHAModeComponentImpl checker =
            new RtcmCheckerServiceInHAModeComponentImpl(repository, new ObjectMapper());

    @Test
    void theCompareRuleHoldsWhicheverRoleIsReadLast() {
        // Role 1 sits on hosts 1, 2, 3 and role 2 on hosts 1, 2, 4, so the two roles share hosts
        // but their host sets differ by one host each.
        List<RtcmHostServicesDto> apart = links(1, 1, 2, 3);
        apart.addAll(links(2, 1, 2, 4));
        // Only the server lists the roles to compare; the roles are read in hash order.
        for (int i = 0; i < 20; i++) {
            // Every pass stubs fresh role objects. Role 2 has three hosts against a min_hosts of
            // 1, so the expected false rests on the compare rule of role 1.
            roles(role(1L, "{\"is_must_compare_host\": [1, 2]}"), role(2L, "{\"min_hosts\": 1}"));
            assertThat(checker.checkQuantityHost(1L, apart)).isFalse();
        }
    }

    @Test
    void theCompareRuleAnswersForOneHostOrNoneAndRejectsABadOption() {
        roles(role(1L, "{\"is_must_compare_host\": [1, 2]}"));
        // The preemptive five-second limit makes a check that never returns fail the test instead
        // of hanging the build.
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
            // Role 1 has a single host and compared role 2 has none, so the rule is expected to
            // fail.
            assertThat(checker.checkQuantityHost(1L, links(1, 1))).isFalse();
            // Only role 3, which the compare list does not name, has a link, and the check is
            // expected to pass.
            assertThat(checker.checkQuantityHost(1L, links(3, 1))).isTrue();
        });

        // The compare option is a string rather than a JSON array, and reading it must raise
        // InvalidConfigException.
        roles(role(1L, "{\"is_must_compare_host\": \"1,2\"}"));
        assertThatThrownBy(() -> checker.checkQuantityHost(1L, links(1, 1, 2))).isInstanceOf(InvalidConfigException.class);
    }

    /**
     * Stubs only service id 1, and each call replaces the answer set by the previous one.
     */
    private void roles(RtcmGroupRoles... roles) {
        when(repository.findByServicesIdAndRequiredTrue(1L)).thenReturn(List.of(roles));
    }

    private static RtcmGroupRoles role(Long id, String options) {
        RtcmGroupRoles role = new RtcmGroupRoles();
        role.setId(id);
        role.setOptions(options);
        return role;
    }

    /**
     * Builds one link per host for the given role, with the middle constructor argument fixed at
     * 1.
     */
    private static List<RtcmHostServicesDto> links(long role, long... hosts) {
        List<RtcmHostServicesDto> links = new ArrayList<>();
        for (long host : hosts) {
            links.add(new RtcmHostServicesDto(host, 1L, role));
        }
        return links;
    }
}
