package ru.rt.ansible.playbook;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.util.List;

import org.junit.jupiter.api.Test;

class AnsiblePlaybookTest {

    @Test
    void argumentsAreGroupedByKindWhateverTheCallOrder() {
        AnsiblePlaybook playbook = new AnsiblePlaybook.Builder()
                .become()
                .user("deploy")
                .inventory("hosts.json")
                .playbook("site.yml")
                .extraVars("@vars.json")
                .tags("web")
                .build();
        assertThat(playbook.toString())
                .isEqualTo("[ansible-playbook site.yml -i hosts.json --extra-vars @vars.json --tags web --user deploy --become]");
        assertThatThrownBy(() -> new AnsiblePlaybook.Builder().playbook(null)).hasMessage("playbook must not be null");
    }

    @Test
    void exitValuesMapToExitCodes() {
        assertThat(ExitCode.valueOf(0)).isEqualTo(ExitCode.RUN_OK);
        assertThat(ExitCode.valueOf(1)).isEqualTo(ExitCode.RUN_ERROR);
        assertThat(ExitCode.valueOf(2)).isEqualTo(ExitCode.RUN_FAILED_HOSTS);
        assertThat(ExitCode.valueOf(4)).isEqualTo(ExitCode.RUN_UNREACHABLE_HOSTS);
        assertThat(ExitCode.valueOf(8)).isEqualTo(ExitCode.RUN_FAILED_BREAK_PLAY);
        assertThat(ExitCode.valueOf(255)).isEqualTo(ExitCode.RUN_UNKNOWN_ERROR);
        assertThat(ExitCode.resolve(3)).isNull();
        assertThatThrownBy(() -> ExitCode.valueOf(3)).isInstanceOf(IllegalArgumentException.class);
    }

    @Test
    void aLaunchGivesTheOutputLinesAndTheExitCodeOfTheEndedProcess() throws Exception {
        try (AnsiblePlaybook version = new AnsiblePlaybook.Builder().version().build()) {
            List<String> output = version.launchProcess().get();
            assertThat(output.get(0)).startsWith("ansible-playbook");
            assertThat(version.getExitCode()).isEqualTo(ExitCode.RUN_OK);
        }
        try (AnsiblePlaybook missing = new AnsiblePlaybook.Builder().playbook("/nonexistent/playbook.yml").build()) {
            missing.launchProcess().get();
            assertThat(missing.getExitCode()).isNotEqualTo(ExitCode.RUN_OK);
        }
    }
}
