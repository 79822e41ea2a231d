/*
 * Collects named string settings in a map through chained setters, then create() writes them, plus
 * per-host entries, as a Java properties file. Each setter stores its value under a fixed
 * lowercase key and returns this, so calls can be chained; a later call for the same key replaces
 * the earlier value. create() reads the cluster with id 1 and its hosts from the two repositories,
 * so that cluster must exist before it runs. The map lives in this Spring bean, so values set by
 * one caller stay in place for every later create().
 */
package ru.rt.core.component.impl;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.Data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import ru.rt.repository.RtcmClusterRepository;
import ru.rt.repository.RtcmHostRepository;
import ru.rt.rtcm.api.entity.RtcmCluster;
import ru.rt.rtcm.api.entity.RtcmHost;

@Component
@Data
public class RtcmTfVars {
    private static final Logger log = LoggerFactory.getLogger(RtcmTfVars.class);
    /**
     * Filled by the setters and copied whole into the properties file; being a HashMap, it keeps
     * no order between keys.
     */
    private final Map<String, String> param = new HashMap<>();

    private static final String VCD_ORG_URL = "vcd_org_url";
    private static final String VCD_ORG_USER = "vcd_org_user";
    private static final String VCD_ORG_PASSWORD = "vcd_org_password";
    private static final String VCD_ORG = "vcd_org";
    private static final String VCD_ORG_VDC = "vcd_org_vdc";
    private static final String VCD_ORG_MAX_RETRY_TIMEOUT = "vcd_org_max_retry_timeout";
    private static final String VCD_ORG_ALLOW_UNVERIFIED_SSL = "vcd_org_allow_unverified_ssl";
    private static final String VCD_ORG_CATALOG = "vcd_org_catalog";
    private static final String VCD_TEMPLATE_OS_CENTOS7 = "vcd_template_os_centos7";
    private static final String VCD_ORG_SSD_SP = "vcd_org_ssd_sp";
    private static final String VCD_ORG_HDD_SP = "vcd_org_hdd_sp";
    private static final String VCD_ORG_EDGE_NAME = "vcd_org_edge_name";
    private static final String VCD_EDGE_EXTERNAL_IP = "vcd_edge_external_ip";
    private static final String VCD_EDGE_LOCAL_SUBNET = "vcd_edge_local_subnet";
    private static final List<String> vcd_edge_local_ip_node = new ArrayList<>();
    private static final List<String> vcd_vapp_vm_name_node = new ArrayList<>();
    private static final String VCD_EDGE_EXTERNAL_NETWORK = "vcd_edge_external_network";
    private static final String VCD_ADMIN_PASSWORD = "vcd_admin_password";
    /**
     * A relative name, so the file is created in the process working directory, and each create()
     * overwrites it.
     */
    private static final String FILE_NAME_VARS = "vcs.trvars";

    private final RtcmHostRepository hostRepository;
    private final RtcmClusterRepository clusterRepository;

    /**
     * Every setter follows one pattern: reject null through check(), put the value under its key,
     * and return this for chaining.
     */
    public RtcmTfVars setVcdOrgUrl(String value) {
        param.put(VCD_ORG_URL, check(value));
        return this;
    }

    public RtcmTfVars setVcdOrgUser(String value) {
        param.put(VCD_ORG_USER, check(value));
        return this;
    }

    public RtcmTfVars setVcdOrgPassword(String value) {
        param.put(VCD_ORG_PASSWORD, check(value));
        return this;
    }

    public RtcmTfVars setVcdOrg(String value) {
        param.put(VCD_ORG, check(value));
        return this;
    }

    public RtcmTfVars setVcdOrgVdc(String value) {
        param.put(VCD_ORG_VDC, check(value));
        return this;
    }

    public RtcmTfVars setVcdOrgMaxRetryTimeout(String value) {
        param.put(VCD_ORG_MAX_RETRY_TIMEOUT, check(value));
        return this;
    }

    public RtcmTfVars setVcdOrgAllowUnverifiedSsl(String value) {
        param.put(VCD_ORG_ALLOW_UNVERIFIED_SSL, check(value));
        return this;
    }

    public RtcmTfVars setVcdOrgCatalog(String value) {
        param.put(VCD_ORG_CATALOG, check(value));
        return this;
    }

    public RtcmTfVars setVcdTemplateOsCentos7(String value) {
        param.put(VCD_TEMPLATE_OS_CENTOS7, check(value));
        return this;
    }


    public RtcmTfVars setVcdOrgSsdSp(String value) {
        param.put(VCD_ORG_SSD_SP, check(value));
        return this;
    }

    public RtcmTfVars setVcdOrgHddSp(String value) {
        param.put(VCD_ORG_HDD_SP, check(value));
        return this;
    }

    public RtcmTfVars setVcdOrgEdgeName(String value) {
        param.put(VCD_ORG_EDGE_NAME, check(value));
        return this;
    }

    public RtcmTfVars setVcdEdgeExternalIp(String value) {
        param.put(VCD_EDGE_EXTERNAL_IP, check(value));
        return this;
    }

    public RtcmTfVars setVcdEdgeLocalSubnet(String value) {
        param.put(VCD_EDGE_LOCAL_SUBNET, check(value));
        return this;
    }

    public RtcmTfVars setVcdEdgeExternalNetwork(String value) {
        param.put(VCD_EDGE_EXTERNAL_NETWORK, check(value));
        return this;
    }

    public RtcmTfVars setVcdAdminPassword(String value) {
        param.put(VCD_ADMIN_PASSWORD, check(value));
        return this;
    }

    /**
     * Objects.requireNonNull throws NullPointerException on null, so a setter given null fails
     * before put and leaves the earlier value for its key untouched.
     */
    private String check(String values) {
        return Objects.requireNonNull(values);
    }

    /**
     * The steps run in order: copy the settings, add the host entries, then write. An exception in
     * an earlier step stops the method before the file is opened, so an existing file is left as
     * it was.
     */
    public void create() throws Exception {
        Properties properties = new Properties();
        properties.putAll(param);
        // Optional.get() throws NoSuchElementException when no cluster with id 1 exists.
        RtcmCluster cluster = clusterRepository.findById(1L).get();
        List<RtcmHost> hosts = hostRepository.findAllByCluster(cluster);
        // One IP slot per host of this cluster, as for the VM names below. Slots start at 1: with 3
        // hosts the keys are VCD_EDGE_LOCAL_IP_NODE_1 through _3.
        for (int i = 1; i <= hosts.size(); i++) {
            // Properties rejects null values, so the IP slots are written empty
            properties.put("VCD_EDGE_LOCAL_IP_NODE_" + i, "");
        }

        // A lambda can only capture effectively final locals, so the counter is an AtomicInteger.
        // Starting it at 1 lines the VM names up with the IP slots: hosts a and b give
        // VCD_VAPP_VM_NAME_NODE_1=a and VCD_VAPP_VM_NAME_NODE_2=b.
        AtomicInteger count = new AtomicInteger(1);
        hosts.forEach(host -> properties.put("VCD_VAPP_VM_NAME_NODE_" + count.getAndIncrement(), host.getName()));


        // try-with-resources closes the stream even when store fails. With a null comment, store
        // writes no comment line, only its timestamp line before the entries.
        try (FileOutputStream file = new FileOutputStream(FILE_NAME_VARS)) {
            properties.store(file, null);
        }
    }

    /**
     * Spring injects both repositories through this constructor.
     */
    public RtcmTfVars(final RtcmHostRepository hostRepository, final RtcmClusterRepository clusterRepository) {
        this.hostRepository = hostRepository;
        this.clusterRepository = clusterRepository;
    }
}
