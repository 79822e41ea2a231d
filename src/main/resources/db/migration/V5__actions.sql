-- Job actions, the runners of each action UI, and the inventory's host vars.
INSERT INTO rtcm_action (id, action_name) VALUES
    (1, 'CONFIGURE'), (2, 'BOOTSTRAP'), (3, 'BOOTSTRAP_STANDBY'), (4, 'INIT'), (5, 'START'), (6, 'STOP'), (7, 'RESTART');
SELECT setval('seq_rtcm_action', 7);

-- Plain runners (with_ha false) for every action UI; for zookeeper also an HA set of a loop
-- runner and group runners that run once per host.
INSERT INTO rtcm_task_runner (id, action_id, role_id, service_id, job_order, action_ui_id, host_group, with_ha, is_loop, is_group) VALUES
    (1, 4, 1, 1, 1, 1, 'zookeeper.server', FALSE, FALSE, FALSE),
    (2, 5, 1, 1, 1, 2, 'zookeeper.server', FALSE, FALSE, FALSE),
    (3, 6, 1, 1, 1, 3, 'zookeeper.server', FALSE, FALSE, FALSE),
    (4, 7, 1, 1, 1, 4, 'zookeeper.server', FALSE, FALSE, FALSE),
    (5, 1, 1, 1, 1, 5, 'zookeeper.server', FALSE, FALSE, FALSE),
    (6, 4, 3, 2, 1, 6, 'postgresql.master', FALSE, FALSE, FALSE),
    (7, 5, 3, 2, 1, 7, 'postgresql.master', FALSE, FALSE, FALSE),
    (8, 6, 3, 2, 1, 8, 'postgresql.master', FALSE, FALSE, FALSE),
    (9, 7, 3, 2, 1, 9, 'postgresql.master', FALSE, FALSE, FALSE),
    (10, 1, 3, 2, 1, 10, 'postgresql.master', FALSE, FALSE, FALSE),
    (11, 2, 1, 1, 1, 1, 'zookeeper.server', TRUE, TRUE, FALSE),
    (12, 3, 1, 1, 2, 1, 'zookeeper.server', TRUE, TRUE, TRUE),
    (13, 5, 1, 1, 3, 1, 'zookeeper.server', TRUE, TRUE, TRUE),
    (14, 5, 1, 1, 1, 2, 'zookeeper.server', TRUE, TRUE, FALSE),
    (15, 5, 1, 1, 2, 2, 'zookeeper.server', TRUE, TRUE, TRUE),
    (16, 6, 1, 1, 1, 3, 'zookeeper.server', TRUE, TRUE, FALSE),
    (17, 6, 1, 1, 2, 3, 'zookeeper.server', TRUE, TRUE, TRUE),
    (18, 7, 1, 1, 1, 4, 'zookeeper.server', TRUE, TRUE, FALSE),
    (19, 7, 1, 1, 2, 4, 'zookeeper.server', TRUE, TRUE, TRUE),
    (20, 1, 1, 1, 1, 5, 'zookeeper.server', TRUE, TRUE, FALSE),
    (21, 1, 1, 1, 2, 5, 'zookeeper.server', TRUE, TRUE, TRUE);
SELECT setval('seq_rtcm_task_runner', 21);

-- Host vars of every inventory host. ansible_connection local runs each cluster host of the
-- shipped plugin on this machine; fail_action names a job action that then fails on the host.
INSERT INTO rtcm_common_config (id, name, key, value, description, object, required, ref_id, ref_type, display_ui, options, with_ha, created, updated) VALUES
    (90, '', 'ansible_connection', 'local', 'How Ansible reaches the host', 'STRING', 1, -1, 'HOST', 0, NULL, FALSE, now(), now()),
    (91, '', 'ansible_ssh_private_key_file', '', 'Private key, as a path or as key text', 'SSH', 1, -1, 'HOST', 0, NULL, FALSE, now(), now()),
    (92, '', 'fail_action', '', 'Job action that fails on this host', 'STRING', 1, -1, 'HOST', 0, NULL, FALSE, now(), now());
