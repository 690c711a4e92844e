-- Local copy of ACL entries that JdbcAuthService.readToSave fills, columns in the order of its insert ... select.
create table sid_auth (
    object_id_identity bigint,
    ace_order int,
    acl_id bigint,
    parent_object bigint,
    entries_inheriting boolean,
    ace_id bigint,
    mask int,
    granting boolean,
    audit_success boolean,
    audit_failure boolean,
    ace_principal boolean,
    ace_sid varchar(100),
    acl_principal boolean,
    acl_sid varchar(100),
    class varchar(100)
);
