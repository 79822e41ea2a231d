-- The roles of RolesUser and the first user, admin / admin (stored as a BCrypt hash).
INSERT INTO rtcm_role (id, name) VALUES
    (1, 'CLUSTER_ADMIN'),
    (2, 'SUPPORT_ADMIN'),
    (3, 'SECURITY_ADMIN'),
    (4, 'CLUSTER_USER'),
    (5, 'CHECKER_AGENT');
SELECT setval('seq_rtcm_role', 5);

INSERT INTO rtcm_user (id, username, password, user_status, created, updated)
VALUES (1, 'admin', '$2a$10$chxzNcbpwb1OgWbEH7sXhOXeMTszgxcVHJ1C7Feic4OdpbOE/90my', 'ACTIVE', now(), now());
SELECT setval('seq_rtcm_user', 1);

INSERT INTO rtcm_user_roles (user_id, role_id) VALUES (1, 3), (1, 1);
