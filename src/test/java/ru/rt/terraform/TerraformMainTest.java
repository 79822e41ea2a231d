/*
 * Checks that TerraformMain.Builder renders its arguments in a fixed order whatever order the
 * builder calls come in.
 */
package ru.rt.terraform;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;

import org.junit.jupiter.api.Test;

class TerraformMainTest {

    @Test
    void globalOptionsComeBeforeTheSubcommandAndOtherCommandsLast() {
        // chdir is called after init but renders before it.
        assertThat(new TerraformMain.Builder().init().chdir("infra").build().toString())
                .isEqualTo("[terraform -chdir=infra init]");
        // output, called first, renders last, and versionSub, called last, renders straight after
        // terraform.
        assertThat(new TerraformMain.Builder()
                .output()
                .apply(List.of(TerraformOtherCommandsConstants.Apply.AUTO_APPROVE, TerraformOtherCommandsConstants.Apply.NO_COLOR))
                .versionSub()
                .build().toString())
                .isEqualTo("[terraform -version apply -auto-approve -no-color output]");
    }
}
