package ru.rt.core.component.impl;

import api.enums.config.ConfigType;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import ru.rt.core.component.RtcmCheckerServiceInHAModeComponent;
import ru.rt.core.util.ConfigTypeCast;
import ru.rt.exceptions.InvalidConfigException;
import ru.rt.repository.RtcmGroupRolesRepository;
import ru.rt.rtcm.api.dto.RtcmHostServicesDto;
import ru.rt.rtcm.api.entity.RtcmGroupRoles;

/**
 * Checks host counts per required role of a service against the rules in that role's JSON options.
 * A service whose required roles have no usable options always passes.
 */
@Component
public class RtcmCheckerServiceInHAModeComponentImpl implements RtcmCheckerServiceInHAModeComponent {

    private static final Logger LOG = LoggerFactory.getLogger(RtcmCheckerServiceInHAModeComponentImpl.class);

    /**
     * Option keys read from a role's options JSON. For the odd-quantity and compare rules, the
     * key's presence turns the check on.
     */
    private static final String MIN_HOSTS = "min_hosts";
    private static final String IS_MUST_COMPARE_HOSTS = "is_must_compare_host";
    private static final String ONLY_ODD_QTY_HOST = "only_odd_qty_host";


    private final RtcmGroupRolesRepository groupRolesRepository;
    private final ObjectMapper objectMapper;

    public RtcmCheckerServiceInHAModeComponentImpl(RtcmGroupRolesRepository groupRolesRepository,
                                                   ObjectMapper objectMapper) {
        this.groupRolesRepository = groupRolesRepository;
        this.objectMapper = objectMapper;
    }


    /**
     * Чекает количество хостов для сервиса
     * from dataBase column option.
     *
     * @param serviceId   - id сервиса
     * @param hostService - список хостов сервиса
     * @return - boolean, b - true – если количество
     * хостов подходит и false если не подходит.
     */
    @Override
    public boolean checkQuantityHost(Long serviceId, List<RtcmHostServicesDto> hostService) {
        List<Long> listGroupRoleIdMustCompare = new ArrayList<>();
        // Set once any role carries the compare option, whatever the map's iteration order.
        boolean isMustCompareHost = false;

        // Only required roles with non-null, parseable options appear here.
        Map<RtcmGroupRoles, Map<String, Object>> rtcmGroupRolesMapMap = optionsFromDataBase(serviceId);

        // No rules to apply, so any host list is accepted.
        if (rtcmGroupRolesMapMap.isEmpty()) {
            return true;
        }
        for (Map.Entry<RtcmGroupRoles, Map<String, Object>> entry : rtcmGroupRolesMapMap.entrySet()) {
            RtcmGroupRoles role = entry.getKey();
            Map<String, Object> options = entry.getValue();
            boolean minHosts = options.containsKey(MIN_HOSTS);
            boolean mustCompareRole = options.containsKey(IS_MUST_COMPARE_HOSTS);
            boolean onlyOddQtyHost = options.containsKey(ONLY_ODD_QTY_HOST);

            if (minHosts) {
                Object qtyHost = options.get(MIN_HOSTS);
                // Returns at the first failing role. The map is a HashMap, so which role is
                // checked first is not fixed.
                if (setFalseIfNotEnoughHost(hostService, role, qtyHost)) {
                    return false;
                }
            }
            if (mustCompareRole) {
                isMustCompareHost = true;
                // Role ids from every role with the compare flag go into one shared list. The
                // hosts are compared only after all roles are processed.
                addToListCompareHostForRoleId(listGroupRoleIdMustCompare, options);
            }
            if (onlyOddQtyHost) {
                // Presence of only_odd_qty_host alone enables this check. Its value is never read.
                if (setFalseIfEvenQuantityHost(hostService, role)) {
                    return false;
                }
            }
        }

        if (isMustCompareHost) {
            return compareHostBetweenRoles(hostService, listGroupRoleIdMustCompare);
        }

        //если прошли все проверки, то возвращаем true
        return true;
    }

    /**
     * Gathers hosts of the listed role ids in list order, splits them in half and requires every
     * host id of the first half to appear in the second. Example: ids [5,7], role 5 has h1,h2 and
     * role 7 has h2,h1, giving halves [h1,h2] and [h2,h1], so the result is true.
     */
    private boolean compareHostBetweenRoles(List<RtcmHostServicesDto> hostService, List<Long> listGroupRoleIdMustCompare) {

        List<RtcmHostServicesDto> collect = new ArrayList<>();
        listGroupRoleIdMustCompare
                .forEach(id -> hostService.stream()
                        .filter(dto -> id.equals(dto.getGroupRolesId()))
                        .forEach(collect::add));

        // With fewer than two hosts there are no halves: no host at all matches, one host cannot.
        if (collect.size() < 2) {
            return collect.isEmpty();
        }
        // Assumes both roles contribute the same number of hosts. With 3 hosts the size is 1,
        // giving three parts, and only the first two are compared.
        List<List<RtcmHostServicesDto>> result = chopped(collect, collect.size() / 2);

        int count = 0;
        // The check is one-directional and by hostId only. Extra hosts in the second half do not
        // fail it.
        for (int i = 0; i < result.get(0).size(); i++) {
            for (RtcmHostServicesDto o : result.get(1)) {
                if (o.getHostId().equals(result.get(0).get(i).getHostId())) {
                    // A match resets count so the next host of the first half starts clean. A full
                    // pass with no match leaves count above zero.
                    count = 0;
                    break;
                }
                count++;
            }
            if (count > 0) {
                return false;
            }
        }
        return count == 0;
    }

    /**
     * @param list - массив разрезанных хостов сервиса
     * @param L    - размер разрезов
     * @return - list<List<object>>
     */
    static <T> List<List<T>> chopped(List<T> list, final int L) {
        // Splits into consecutive copies of size L, with a shorter last part. Example: 5 items
        // with L=2 give sizes 2, 2, 1. L must be positive for a non-empty list, otherwise i never
        // advances.
        List<List<T>> parts = new ArrayList<List<T>>();
        final int N = list.size();
        for (int i = 0; i < N; i += L) {
            parts.add(new ArrayList<T>(list.subList(i, Math.min(N, i + L))));
        }

        return parts;
    }

    /**
     * Парсим из бд опцию is_must_compare_host и добавляем
     * id ролей в список для сравнения хостов.
     *
     * @param listGroupRoleIdMustCompare - список id ролей для сравнения
     * @param options                    - опции роли
     */
    private void addToListCompareHostForRoleId(List<Long> listGroupRoleIdMustCompare, Map<String, Object> options) {
        // Any failure, such as a non-list value or a failed cast, rejects the role's options.
        try {
            Object mustCompareHost = options.get(IS_MUST_COMPARE_HOSTS);
            List<Integer> list = objectMapper.convertValue(mustCompareHost, List.class);
            list.forEach(integer -> listGroupRoleIdMustCompare
                    .add((Long) ConfigTypeCast.castValue(String.valueOf(integer), ConfigType.INTEGER)));
        } catch (Exception e) {
            throw new InvalidConfigException(String.format("Invalid option %s: %s", IS_MUST_COMPARE_HOSTS, e.getMessage()));
        }
    }


    /**
     * Check odd quantity host.
     *
     * @param hostService список хостов сервиса
     * @param role        role
     * @return true, если количество хостов роли чётное
     */
    private boolean setFalseIfEvenQuantityHost(List<RtcmHostServicesDto> hostService, RtcmGroupRoles role) {
        // Zero hosts count as even, so a role with no hosts fails the odd check.
        int size = (int) hostService.stream()
                .filter((i) -> i.getGroupRolesId().equals(role.getId())).count();
        return size % 2 == 0;
    }


    /**
     * Количество хостов меньше минимального количества хостов,
     * прописанного в опциях роли для данного сервиса
     * return - не подходит.
     *
     * @param hostService список хостов сервиса
     * @param role        role
     * @param qtyHost     qtyHost
     * @return true, если хостов недостаточно
     */
    private boolean setFalseIfNotEnoughHost(List<RtcmHostServicesDto> hostService,
                                            RtcmGroupRoles role,
                                            Object qtyHost) {
        long count = hostService.stream().
                filter((r) -> (r.getGroupRolesId().equals(role.getId()))).
                count();
        // Example: min_hosts 3 with 2 hosts of the role gives 2 < 3, so the service is rejected.
        Integer hostCountFromDB = objectMapper.convertValue(qtyHost, Integer.class);
        return count < hostCountFromDB;
    }

    /**
     * Ищем по сервису главные роли из базы данных
     * по признаку required = true из бд и
     * фильтруем по не нулевым опциям.
     *
     * @param serviceId - id сервиса
     * @return map[roles,options]
     */
    private Map<RtcmGroupRoles, Map<String, Object>> optionsFromDataBase(Long serviceId) {
        List<RtcmGroupRoles> roles = groupRolesRepository.findByServicesIdAndRequiredTrue(serviceId)
                .stream()
                .filter(i -> i.getOptions() != null)
                .collect(Collectors.toList());
        return parseOptions(roles);
    }


    /**
     * Парсим опции из базы данных и кидаем в мапу[роль,опции]
     *
     * @param roles - входящий список ролей из бд (опции не нулевые)
     * @return map[roles,options]
     */
    private Map<RtcmGroupRoles, Map<String, Object>> parseOptions(List<RtcmGroupRoles> roles) {

        Map<RtcmGroupRoles, Map<String, Object>> resultMap = new HashMap<>();

        roles.forEach((role) -> {
            String options = role.getOptions();
            try {
                // A role whose options fail to parse is printed and left out of the map, so none
                // of its rules are applied.
                Map<String, Object> hashMap = objectMapper.readValue(options, Map.class);
                resultMap.put(role, hashMap);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        });

        return resultMap;
    }


}
