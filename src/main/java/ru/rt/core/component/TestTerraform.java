/*
 * Runs Terraform in the "vcloud" folder under the configured plugins path once properties are
 * injected. The post-construct step builds named TerraformMain commands into a map, then launches
 * each name in a list one after another. Each launch waits for the process, logs any failure
 * including a non-success exit value, and always closes the command afterwards.
 */
package ru.rt.core.component;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import javax.annotation.PostConstruct;

import lombok.Data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

import ru.rt.configuration.properties.ApplicationProperties;
import ru.rt.terraform.TerraformMain;

@Data
public class TestTerraform {

    private static final Logger log = LoggerFactory.getLogger(TestTerraform.class);

    private static final Integer SUCCESS = 0;

    /**
     * Holds the built commands by name. The apply step looks them up here, so a name not put in
     * the map fails there.
     */
    private Map<String, TerraformMain> pull = new HashMap<>();
    private final ApplicationProperties properties;

    @Autowired
    public TestTerraform(ApplicationProperties properties) {
        this.properties = properties;
    }


    @PostConstruct
    private void init() {
        File wd = new File(properties.getData().getPlugins() + "/vcloud");

        pull.put("init", new TerraformMain.Builder()
                .chdir(wd.getAbsolutePath())
                .init()
                .build());

        pull.put("apply", new TerraformMain.Builder()
                .chdir(wd.getAbsolutePath())
                .apply(List.of("-auto-approve"))
                .build());

        // Only the names in this list are launched, in list order. The "init" entry is built but
        // is not run here.
        List<String> commands = Arrays.asList("apply");

        commands.forEach(this::apply);
    }

    /**
     * Blocks on the future until the process ends. A non-success exit raises TerraformExeption,
     * which the same catch only logs, so init never fails the bean. close runs in finally whatever
     * the outcome.
     */
    private void apply(String command) {
        TerraformMain tr = pull.get(command);
        Future<List<String>> future = tr.launchProcess();
        try {
            future.get();
            if (pull.get(command).getExitValue() != SUCCESS) {
                throw new TerraformExeption("s");
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        } finally {
            try {
                tr.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checked exception used inside apply to signal a non-success exit value.
     */
    public static class TerraformExeption extends Exception {

        public TerraformExeption() {
        }

        public TerraformExeption(String message) {
            super(message);
        }

        public TerraformExeption(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
