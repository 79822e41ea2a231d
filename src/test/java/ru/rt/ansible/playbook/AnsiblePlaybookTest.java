/*
 * Tests the ansible-playbook command wrapper: how the builder orders arguments, how exit values
 * map to ExitCode, and real launches, which need ansible-playbook installed. Each launched
 * playbook is closed by try-with-resources; launchProcess gives a future of the output lines, and
 * getExitCode is read once that future completes.
 */
package ru.rt.ansible.playbook;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AnsiblePlaybookTest {

    /**
     * Options are set in scrambled order, yet toString puts the playbook first, then inventory,
     * extra vars, tags, user and become; a null playbook is refused when it is set, before build.
     */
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

    /**
     * Each known exit value maps to its code; for 3, resolve answers null while valueOf throws
     * IllegalArgumentException.
     */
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

    /**
     * The version run must print a line starting with the command name and end RUN_OK; a missing
     * playbook still completes the future normally, and the failure shows only in the exit code.
     */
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

    /**
     * Output sent to the piped file must be written as UTF-8, checked with Cyrillic text in the
     * debug message.
     */
    @Test
    void thePipeGetsTheOutputAsUtf8(@TempDir Path folder) throws Exception {
        Path playbook = folder.resolve("hello.yml");
        Files.writeString(playbook, "- hosts: localhost\n  gather_facts: false\n  tasks:\n    - debug: msg=\"Привет\"\n");
        Path pipe = folder.resolve("pipe");
        try (RandomAccessFile file = new RandomAccessFile(pipe.toFile(), "rw");
             AnsiblePlaybook hello = new AnsiblePlaybook.Builder().playbook(playbook.toString()).piped(file).build()) {
            hello.launchProcess().get(60, TimeUnit.SECONDS);
        }
        assertThat(Files.readString(pipe, StandardCharsets.UTF_8)).contains("\"msg\": \"Привет\"");
    }

    /**
     * The vault password is handed to the builder, must not appear in the command text, and the
     * vaulted variable must decrypt so the task prints the expected message and the run ends
     * RUN_OK.
     */
    @Test
    void theVaultPasswordIsEnteredAtThePromptAndNotOnTheCommandLine(@TempDir Path folder) throws Exception {
        Path playbook = folder.resolve("vault.yml");
        Files.writeString(playbook, String.join("\n",
                "- hosts: localhost",
                "  gather_facts: false",
                "  vars:",
                "    greet: !vault |",
                "      $ANSIBLE_VAULT;1.1;AES256",
                "      66313039646463633932393431326630316635326464363332323838663631643334333832623161",
                "      3432303266356662616337393433343261316631623666640a626330633964343836623962303136",
                "      66343661623534616630623036366435363132346631656234643439616136306461633763363732",
                "      3439336535393734640a393137326139343364316233646334313434633365626562333465633237",
                "      6663",
                "  tasks:",
                "    - debug: msg=\"{{ greet }}\"",
                ""));
        try (AnsiblePlaybook vault = new AnsiblePlaybook.Builder().playbook(playbook.toString()).askVaultPassword("secret").build()) {
            assertThat(vault.toString()).doesNotContain("secret");
            List<String> output = vault.launchProcess().get(60, TimeUnit.SECONDS);
            assertThat(String.join("\n", output)).contains("\"msg\": \"unlocked\"");
            assertThat(vault.getExitCode()).isEqualTo(ExitCode.RUN_OK);
        }
    }
}
