/*
 * Builds the UI response DTOs for configs of a service, host or cloud. Common config rows supply
 * defaults and metadata, and a history component supplies each entry's current and previous value.
 * fillDataConfigForService groups configs by their display groups, and groups named with "custom"
 * take their rows from custom history. fillDataConfigForHostAndCloud returns one flat list.
 * fillCustomDataConfigForService builds a single custom group from rows the caller passes in.
 * Every value lookup goes through getValue, and the component keeps no state beyond its injected
 * collaborators.
 */
package ru.rt.core.component.impl;

import api.enums.config.ConfigType;
import api.enums.config.RefType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

import ru.rt.core.component.RtcmCheckingValueFromHistoryComponent;
import ru.rt.core.component.RtcmFillingDataConfigComponent;
import ru.rt.core.util.ConfigTypeCast;
import ru.rt.exceptions.NotFoundException;
import ru.rt.repository.RtcmCommonConfigRepository;
import ru.rt.repository.RtcmCustomConfigHistoryRepository;
import ru.rt.rtcm.api.dto.config.RtcmCustomConfigHistoryDto;
import ru.rt.rtcm.api.dto.config.RtcmResponseConfigGroupsUIDto;
import ru.rt.rtcm.api.dto.config.RtcmResponseConfigNonGroupsUIDto;
import ru.rt.rtcm.api.dto.config.RtcmResponseConfigUIDto;
import ru.rt.rtcm.api.entity.RtcmCommonConfig;
import ru.rt.rtcm.api.entity.RtcmCustomConfigHistory;

/**
 * Builds the UI DTOs for service, host and cloud configs, combining defaults with current and
 * previous values from history.
 */
@Component
public class RtcmFillingDataConfigComponentImpl implements RtcmFillingDataConfigComponent {

    /**
     * Common configs give defaults, options and metadata. Custom history gives the rows of custom
     * groups. The history component gives current and previous values and the name-or-key fallback
     * used for group names.
     */
    private final RtcmCommonConfigRepository commonConfigRepository;
    private final RtcmCustomConfigHistoryRepository customConfigHistoryRepository;
    private final RtcmCheckingValueFromHistoryComponent valueFromHistoryComponent;


    public RtcmFillingDataConfigComponentImpl(RtcmCommonConfigRepository commonConfigRepository,
                                              RtcmCustomConfigHistoryRepository customConfigHistoryRepository,
                                              RtcmCheckingValueFromHistoryComponent valueFromHistoryComponent) {
        this.commonConfigRepository = commonConfigRepository;
        this.customConfigHistoryRepository = customConfigHistoryRepository;
        this.valueFromHistoryComponent = valueFromHistoryComponent;
    }

    /**
     * Returns one response key per display group found by getAllGroups. If no config is flagged
     * for display, the response stays empty even when configs exist.
     */
    @Override
    public RtcmResponseConfigGroupsUIDto fillDataConfigForService(Long id, Long clusterId, RefType type) {

        List<RtcmCommonConfig> rtcmCommonConfigs = commonConfigRepository.findByRefIdAndRefType(id, type);

        ArrayList<String> groups = new ArrayList<>();
        RtcmResponseConfigGroupsUIDto rtcmResponseConfigGroupsUIDto = new RtcmResponseConfigGroupsUIDto();

        // Group names keep config order and may repeat. A repeated name adds the same key again to
        // the response.
        getAllGroups(rtcmCommonConfigs, groups);

        groups.
                forEach(key -> {
                    // Computed for every group but used only in the non-custom branch. Custom
                    // groups ignore it.
                    List<RtcmCommonConfig> commonConfig = search(rtcmCommonConfigs, key);
                    // The match is case-sensitive on "custom". These groups take their rows from
                    // custom history instead of common configs.
                    if (key.contains("custom")) {
                        // The same cluster/ref history list is fetched again for every custom
                        // group.
                        List<RtcmCustomConfigHistory> byClusterIdAndAndRefId =
                                customConfigHistoryRepository.findByClusterIdAndAndRefId(clusterId, id);
                        // The group's header config is the first config whose name equals the key,
                        // ignoring case. get() throws NoSuchElementException when no name matches,
                        // for instance when the group key came from a config key rather than a
                        // name.
                        rtcmResponseConfigGroupsUIDto.add(key,
                                                          fillCustomConfigUiPOJO(id,
                                                                                 byClusterIdAndAndRefId,
                                                                                 clusterId,
                                                                                 rtcmCommonConfigs.stream()
                                                                                         .filter(i ->
                                                                                                         i.getName()
                                                                                                                 .equalsIgnoreCase(
                                                                                                                         key))
                                                                                         .findFirst().get()));
                    } else {
                        // Each matching non-GROUP config becomes one DTO through fillPojoObject. A
                        // group with no such configs gets an empty list.
                        rtcmResponseConfigGroupsUIDto.add(key, fillConfigUiPOJO(id, commonConfig, clusterId));
                    }
                });
        return rtcmResponseConfigGroupsUIDto;
    }

    /**
     * Every config of the ref becomes one entry, with no grouping and no displayUi filter, unlike
     * the service variant.
     */
    @Override
    public RtcmResponseConfigNonGroupsUIDto fillDataConfigForHostAndCloud(Long id, Long clusterId, RefType type) {
        // Types other than VCLOUD read configs under the fixed ref id 1. The given id is still
        // used for the history lookup.
        List<RtcmCommonConfig> rtcmCommonConfigs = commonConfigRepository.findByRefIdAndRefType(isVCloud(type) ? id : 1L,
                                                                                               type);
        // Entries keep the repository's order. An empty config list gives an empty response.
        RtcmResponseConfigNonGroupsUIDto responseConfigNonGroupsUIDto = new RtcmResponseConfigNonGroupsUIDto();

        rtcmCommonConfigs.forEach(commonConfig -> responseConfigNonGroupsUIDto
                .add(fillConfigUiPOJO(id, commonConfig, clusterId)));
        return responseConfigNonGroupsUIDto;
    }


    /**
     * The rows to show come from the caller's customConfigHistoryList rather than the repository.
     * configDto serves only to locate the header config.
     */
    @Override
    public RtcmResponseConfigGroupsUIDto fillCustomDataConfigForService(Long id, Long clusterId,
                                                                        List<RtcmCustomConfigHistoryDto> configDto,
                                                                        ArrayList<RtcmCustomConfigHistory>
                                                                                customConfigHistoryList) {

        RtcmResponseConfigGroupsUIDto rtcmResponseConfigGroupsUIDto = new RtcmResponseConfigGroupsUIDto();

        // Only the first DTO's commonConfigId is used. An empty configDto throws
        // IndexOutOfBoundsException.
        Optional<RtcmCommonConfig> customConfig = commonConfigRepository.findById(configDto.get(0).getCommonConfigId());
        // A missing header config ends the call with NotFoundException before any DTO is built.
        if (!customConfig.isPresent()) {
            throw new NotFoundException(String.format("No found Common Config with id: %s",
                                                      configDto.get(0).getCommonConfigId()));
        }
        // Builds exactly one group, keyed by the header config's name, with one DTO per supplied
        // history row.
        rtcmResponseConfigGroupsUIDto
                .add(customConfig.get().getName(),
                     fillCustomConfigUiPOJO(id, customConfigHistoryList,
                                                                clusterId, customConfig.get()));

        return rtcmResponseConfigGroupsUIDto;
    }


    private boolean isVCloud(RefType type) {
        return type == RefType.VCLOUD;
    }


    /**
     * Appends to the caller's list in place instead of returning a new one. The service method
     * relies on this to fill its groups list.
     */
    private void getAllGroups(List<RtcmCommonConfig> rtcmCommonConfigs, ArrayList<String> groups) {
        rtcmCommonConfigs.forEach(item -> {
            // Configs with null displayUi, or displayUi other than 1, never form a group. The
            // group name is the config name, or its key when the name is blank.
            if (item.getDisplayUi() != null && item.getDisplayUi().byteValue() == 1) {
                groups.add(valueFromHistoryComponent.ifNull(item.getName(), item.getKey()));
            }
        });
    }

    /**
     * Returns a new list. With no match it is empty, never null.
     */
    private List<RtcmCommonConfig> search(List<RtcmCommonConfig> commonConfigList, String searchValue) {
        // Name-or-key matches ignoring case. Configs of type GROUP are excluded, so a group header
        // never lists itself.
        return commonConfigList.stream()
                .filter(i -> valueFromHistoryComponent.ifNull(i.getName(), i.getKey())
                        .equalsIgnoreCase(searchValue) &&
                        !String.valueOf(i.getObject()).equalsIgnoreCase("GROUP"))
                .collect(Collectors.toList());
    }

    /**
     * Single-config overload used for host and cloud entries. requireNonNull fails fast with
     * NullPointerException on a null config.
     */
    private RtcmResponseConfigUIDto fillConfigUiPOJO(Long id, RtcmCommonConfig config, Long clusterId) {

        Objects.requireNonNull(config);
        return fillPojoObject(id, config, clusterId);
    }

    /**
     * List overload used for non-custom groups. Each config maps to one DTO in input order, and an
     * empty input gives an empty list.
     */
    private List<RtcmResponseConfigUIDto> fillConfigUiPOJO(Long id, List<RtcmCommonConfig> config, Long clusterId) {

        Objects.requireNonNull(config);

        ArrayList<RtcmResponseConfigUIDto> list = new ArrayList<>();

        for (RtcmCommonConfig item : config) {
            list.add(fillPojoObject(id, item, clusterId));
        }
        return list;
    }

    /**
     * All DTOs in the result share the same value and previousValue, because both are looked up
     * from rtcmCommonConfig once per row and not from the row itself. Only id, name, default, type
     * and description differ between rows.
     */
    private List<RtcmResponseConfigUIDto> fillCustomConfigUiPOJO(Long id, List<RtcmCustomConfigHistory> config, Long clusterId,
                                                                 RtcmCommonConfig rtcmCommonConfig) {

        Objects.requireNonNull(config);

        ArrayList<RtcmResponseConfigUIDto> list = new ArrayList<>();

        for (RtcmCustomConfigHistory item : config) {
            list.add(fillPojoCustomConfig(id, clusterId, rtcmCommonConfig, item));
        }
        return list;
    }

    private RtcmResponseConfigUIDto fillPojoCustomConfig(Long id, Long clusterId, RtcmCommonConfig rtcmCommonConfig,
                                                         RtcmCustomConfigHistory item) {
        RtcmResponseConfigUIDto pojo = new RtcmResponseConfigUIDto();

        // Current and previous values come from the common config's history, not from the custom
        // item. The custom item supplies only the default and the metadata.
        Object value = getValue(id, rtcmCommonConfig, clusterId, false);
        Object previousValue = getValue(id, rtcmCommonConfig, clusterId, true);

        pojo.setId(item.getId());
        // Custom rows carry no options and no required flag, and are never marked read-only.
        pojo.setOptions(null);
        pojo.setSubName(item.getConfigName());
        pojo.setReadOnly(false);
        pojo.setValue(value);
        // The default is the raw history value with no type cast, unlike fillPojoObject.
        pojo.setDefaultValue(item.getValue());
        pojo.setPreviousValue(previousValue);
        pojo.setRequired(null);
        pojo.setTypeValue(item.getObject());
        pojo.setDescription(item.getDescription());
        return pojo;
    }

    /**
     * Makes two history lookups, one for the current value and one for the previous value, then
     * casts the stored default and options. Example: a config of type OPTION has its default cast
     * as STRING, while its typeValue still reports OPTION.
     */
    private RtcmResponseConfigUIDto fillPojoObject(Long id, RtcmCommonConfig config, Long clusterId) {

        RtcmResponseConfigUIDto pojo = new RtcmResponseConfigUIDto();

        Object currentValue = getValue(id, config, clusterId, false);
        Object previousValue = getValue(id, config, clusterId, true);

        pojo.setId(config.getId());
        // Options are parsed as JSON only when present. Otherwise the DTO gets null.
        pojo.setOptions(config.getOptions() == null ? config.getOptions()
                                                    : ConfigTypeCast.castValue(config.getOptions(), ConfigType.JSON));
        // SubName is the config key here, whereas custom rows use the history item's config name.
        pojo.setSubName(config.getKey());
        pojo.setReadOnly(false);
        pojo.setValue(currentValue);
        // The default is cast the same way as the history value, with OPTION as STRING.
        pojo.setDefaultValue(ConfigTypeCast.castValue(config.getValue(),
                                       (config.getObject() == ConfigType.OPTION)
                                               ? ConfigType.STRING : config.getObject()));
        pojo.setPreviousValue(previousValue);
        // getRequired must be non-null, otherwise unboxing throws NullPointerException. Its byte
        // value is widened to int for the DTO.
        pojo.setRequired((int) config.getRequired().byteValue());
        pojo.setTypeValue(config.getObject());
        pojo.setDescription(config.getDescription());
        return pojo;
    }


    /**
     * Reorders the arguments for the history component, cluster first and the ref id last.
     * isPrevious chooses between the current and previous value.
     */
    private Object getValue(Long id, RtcmCommonConfig config, Long clusterId,
                            boolean isPrevious) {
        // id is passed as identityRefId.
        return valueFromHistoryComponent
                .getValue(clusterId, config, isPrevious, id);
    }
}
