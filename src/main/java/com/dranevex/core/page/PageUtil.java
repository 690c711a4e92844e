/*
 * Static helpers that move paging state from the request into page objects. One reads displaytag's
 * encoded sort and page parameters for the table id "content" into a DisplaytagPage. The other
 * copies ecside filter values onto a bean by property name.
 */
package com.dranevex.core.page;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.BeanUtils;
import org.displaytag.properties.SortOrderEnum;
import org.displaytag.util.ParamEncoder;
import org.ecside.table.limit.Filter;
import org.ecside.table.limit.FilterSet;

public class PageUtil {
	
	private static final String PAGE_ID="content";
	/**
	 * Encodes parameter names for table id "content", so "s", "o" and "p" become that table's own
	 * request parameter names.
	 */
	private static ParamEncoder par = new ParamEncoder(PAGE_ID);

	/**
	 *  传入displaytag参数
	 * @param page
	 * @param request
	 */
	public static void displaytagParameters(DisplaytagPage<?> page,HttpServletRequest request){
		// A missing or empty page parameter gives page number 1, the first page. A non-numeric one
		// throws NumberFormatException.
		int pageNo=1;
		String sortCriterion=request.getParameter(par.encodeParameterName("s"));
		String sortDirection=request.getParameter(par.encodeParameterName("o"));
		String _page=request.getParameter(par.encodeParameterName("p"));
		if(_page!=null&&!("".equals(_page))){
			pageNo = Integer.parseInt(_page);
		}
		page.setPageNumber(pageNo);
        page.setSortCriterion(sortCriterion);
        // Only the value "1" gives ascending; any other value, including a missing parameter,
        // gives descending.
        if("1".equals(sortDirection)){
        	page.setSortDirection(SortOrderEnum.ASCENDING);
        }else{
        	page.setSortDirection(SortOrderEnum.DESCENDING);
        }
        
	}
	
	/**
	 * 把filters bean的值赋给实体类
	 * @param filterSet
	 * @param o 实体类
	 * @throws Exception
	 */
	public static void filtersToObject(FilterSet filterSet,Object o) throws Exception{
		Filter[] filters=filterSet.getFilters();
		for(int i=0;i<filters.length;i++){
			Filter filter=filters[i];
			String property=filter.getProperty();
			String value=filter.getValue();
			// Skips any filter whose property path has a segment equal to "class" in any case, so
			// BeanUtils is never asked to go through getClass(); other values are set as strings
			// and converted by BeanUtils.
			if(refersToClass(property)){
				continue;
			}
			BeanUtils.setProperty(o, property, value);
		}
		
	}
	
	private static boolean refersToClass(String property){
		if(property==null){
			return false;
		}
		// Splits on dots, brackets and parentheses; "a.Class.name" yields "a", "Class" and "name"
		// and returns true, while "classId" stays one segment and returns false.
		for(String part:property.split("[.\\[\\]()]")){
			if("class".equalsIgnoreCase(part.trim())){
				return true;
			}
		}
		return false;
	}
}
