/*
 * Copies Spring Security ACL rows for one object identity into a local sid_auth table, and reads
 * or deletes those copies by object id and class name. All SQL runs through a JdbcTemplate built
 * on the given DataSource.
 */
package com.dranevex.core.security;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.Assert;

/**
 * 维护本地库角色权限
 */
public class JdbcAuthService{
	/**
	 * The insert has no column list, so the fifteen selected columns must line up with sid_auth's
	 * column order; the left joins bring in each entry, the entry's sid, the owner sid and the
	 * class.
	 */
	private String READTOSAVE="insert into sid_auth "
		+"select acl_object_identity.object_id_identity, acl_entry.ace_order, "
		+" acl_object_identity.id as acl_id, acl_object_identity.parent_object, "
		+"acl_object_identity.entries_inheriting, acl_entry.id as ace_id, acl_entry.mask, "
		+" acl_entry.granting, "
		+" acl_entry.audit_success, acl_entry.audit_failure, "
		+" acl_sid.principal as ace_principal, acl_sid.sid as ace_sid, "
		+" acli_sid.principal as acl_principal, acli_sid.sid as acl_sid, "
		+"acl_class.class from acl_object_identity "
		+"left join acl_sid acli_sid on acli_sid.id = acl_object_identity.owner_sid "
		+"left join acl_class on acl_class.id = acl_object_identity.object_id_class  "
		+" left join acl_entry on acl_object_identity.id = acl_entry.acl_object_identity "
		+"left join acl_sid on acl_entry.sid = acl_sid.id "
		+" where acl_object_identity.object_id_identity = ? and acl_class.class = ?";
	
	private String DELSID_AUTH="DELETE FROM sid_auth where object_id_identity = ? and class = ?";
	
	protected JdbcTemplate jdbcTemplate;
	
	public JdbcAuthService(DataSource dataSource) {
        // A null DataSource fails here with IllegalArgumentException.
        Assert.notNull(dataSource, "DataSource required");
        jdbcTemplate = new JdbcTemplate(dataSource);
    }
	/**
	 * 根据角色信息维护
	 * @param objId
	 * @param className
	 * @param aces
	 */
	public void readToSave(Integer objId,String className,List<String> aces){
		StringBuffer sb =new StringBuffer();
		// An empty sid list inserts nothing; otherwise each sid adds one OR term. For aces
		// ["G1","U_7"] the suffix is " and (acl_sid.sid=? or acl_sid.sid=? )" with parameters
		// objId, className, "G1", "U_7".
		if(aces.size()>0){
			List<Object> params = new ArrayList<Object>();
			params.add(objId);
			params.add(className);
			sb.append(" and ");
			sb.append("(");
			for(String s:aces){
				sb.append("acl_sid.sid=?");
				params.add(s);
				sb.append(" or ");
			}
			if(sb.length()>1){
				// Removes the last three characters, "or ", of the trailing " or ", which leaves a
				// space before the closing parenthesis.
				sb.delete(sb.length()-3, sb.length());
				sb.append(")");
			}
			System.out.println("\ufffd\ufffd\u02b5\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0228\ufffd\u07a3\ufffd"+READTOSAVE+sb.toString());
			jdbcTemplate.update(READTOSAVE+sb.toString(), params.toArray());
		}
		
	}
	
	/**
	 * 删除本地库角色权限信息
	 * @param objId
	 * @param className
	 */
	public void del(Integer objId,String className){
		// Removes every copied row for this object id and class.
		jdbcTemplate.update(DELSID_AUTH, new Object[]{objId,className});
	}
	
	/**
	 * 查询权限
	 * @param objId
	 * @param className
	 */
	public List<String> findACE(Integer objId,String className){
		// The object id is written into the SQL as an int and the class name is bound, so a null
		// objId throws NullPointerException; each row maps to its ace_sid value.
		return jdbcTemplate.query("select ace_sid from sid_auth where object_id_identity="+objId.intValue()+" and class=?", new Object[]{className}, new RowMapper(){
            public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                return rs.getString("ace_sid");
            }
        });
	}
}
