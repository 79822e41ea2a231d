-- Plugin 1 with its services, their roles and action UIs, and the providers.
INSERT INTO rtcm_plugins (id, name, version, created, updated) VALUES (1, 'Hadoop RT', '0.0.1', now(), now());
SELECT setval('seq_rtcm_plugins', 1);

INSERT INTO rtcm_provider (id, name, created, updated) VALUES
    (1, 'local', now(), now()),
    (2, 'vcloud', now(), now());
SELECT setval('seq_rtcm_provider', 2);

-- zookeeper runs in HA mode; postgresql has no HA.
INSERT INTO rtcm_services (id, name, version, is_availability, plugin_id, created, updated) VALUES
    (1, 'zookeeper', '3.6.3', TRUE, 1, now(), now()),
    (2, 'postgresql', '13', FALSE, 1, now(), now());
SELECT setval('seq_rtcm_services', 2);

-- Host rules of the HA service: at least three servers, an odd count, and the monitors on the
-- same hosts as the servers. Both roles carry is_must_compare_host, so the rule holds whichever
-- role the checker reads last; only the server lists the roles to compare.
INSERT INTO rtcm_group_roles (id, role, plugin_id, services_id, is_availability, required, options, created, updated) VALUES
    (1, 'server', 1, 1, TRUE, TRUE, '{"min_hosts": 3, "only_odd_qty_host": true, "is_must_compare_host": [1, 2]}', now(), now()),
    (2, 'monitor', 1, 1, TRUE, TRUE, '{"is_must_compare_host": []}', now(), now()),
    (3, 'master', 1, 2, FALSE, TRUE, NULL, now(), now()),
    (4, 'replica', 1, 2, FALSE, FALSE, NULL, now(), now());
SELECT setval('seq_rtcm_group_roles', 4);

-- Validate has no service: it is the host action of plugin 1.
INSERT INTO rtcm_action_ui (id, name, playbook, plugin_id, services_id, icon) VALUES
    (1, 'install', '/opt/app/data/plugins/hadoop/playbook.yml', 1, 1, 'download'),
    (2, 'start', '/opt/app/data/plugins/hadoop/playbook.yml', 1, 1, 'play'),
    (3, 'stop', '/opt/app/data/plugins/hadoop/playbook.yml', 1, 1, 'stop'),
    (4, 'restart', '/opt/app/data/plugins/hadoop/playbook.yml', 1, 1, 'refresh'),
    (5, 'configure', '/opt/app/data/plugins/hadoop/playbook.yml', 1, 1, 'settings'),
    (6, 'install', '/opt/app/data/plugins/hadoop/playbook.yml', 1, 2, 'download'),
    (7, 'start', '/opt/app/data/plugins/hadoop/playbook.yml', 1, 2, 'play'),
    (8, 'stop', '/opt/app/data/plugins/hadoop/playbook.yml', 1, 2, 'stop'),
    (9, 'restart', '/opt/app/data/plugins/hadoop/playbook.yml', 1, 2, 'refresh'),
    (10, 'configure', '/opt/app/data/plugins/hadoop/playbook.yml', 1, 2, 'settings'),
    (11, 'validate', '/opt/app/data/plugins/hadoop/playbook.yml', 1, NULL, 'check');
SELECT setval('seq_rtcm_action_ui', 11);
