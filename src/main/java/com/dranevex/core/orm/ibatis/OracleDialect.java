/*
 * Oracle dialect that pages a query by wrapping it twice on rownum.
 */
package com.dranevex.core.orm.ibatis;

/**
 * Oracle方言，以rownum取offset之后的limit行
 */
public class OracleDialect extends Dialect {

    @Override
    public boolean supportsLimit() {
        return true;
    }

    @Override
    public String getLimitString(String sql, int offset, String offsetPlaceholder, int limit, String limitPlaceholder) {
        // Only the placeholders go into the SQL, not the int arguments. With an offset of 20 and a
        // limit of 10, the inner query keeps rownum <= 30 and the outer query keeps rownum_ > 20,
        // which returns rows 21 to 30.
        return "select * from ( select row_.*, rownum rownum_ from ( " + sql + " ) row_ where rownum <= "
                + offsetPlaceholder + " + " + limitPlaceholder + " ) where rownum_ > " + offsetPlaceholder;
    }
}
