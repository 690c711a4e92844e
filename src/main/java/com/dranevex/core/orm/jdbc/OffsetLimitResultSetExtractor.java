/*
 * Pages a result set in memory. It advances past the first startRow rows without mapping them,
 * then maps up to pageSize further rows with the row mapper and returns them as a List.
 */
package com.dranevex.core.orm.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;

/**
 * 跳过前startRow行，最多映射pageSize行到List
 */
public class OffsetLimitResultSetExtractor implements ResultSetExtractor {

    private final int startRow;

    private final int pageSize;

    private final RowMapper rowMapper;

    public OffsetLimitResultSetExtractor(int startRow, int pageSize, RowMapper rowMapper) {
        this.startRow = startRow;
        this.pageSize = pageSize;
        this.rowMapper = rowMapper;
    }

    public Object extractData(ResultSet rs) throws SQLException {
        List result = new ArrayList();
        int rowNum = 0;
        // rowNum counts the skipped rows, so the first mapped row gets index startRow. If the set
        // runs out during skipping, the list comes back empty.
        while (rowNum < startRow && rs.next()) {
            rowNum++;
        }
        // Example: startRow 20 and pageSize 10 over 25 rows maps indexes 20 to 24 and returns five
        // elements; a pageSize of 0 or less returns an empty list.
        while (result.size() < pageSize && rs.next()) {
            result.add(rowMapper.mapRow(rs, rowNum++));
        }
        return result;
    }
}
