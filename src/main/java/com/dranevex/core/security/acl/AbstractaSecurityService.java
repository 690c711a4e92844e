/*
 * Pages through ACL-filtered entities. A subclass supplies the full list of matching entity IDs
 * and a loader that fetches one entity by ID. entiryPaginatedList cuts the requested page out of
 * that ID list and loads only those entities.
 */
package com.dranevex.core.security.acl;

import com.dranevex.core.page.ExtremetablePage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.ehcache.EhCacheFactoryBean;

/**
 * Acl权限服务抽象类
 */
public abstract class AbstractaSecurityService {
	
	@Autowired
	private EhCacheFactoryBean factorycahe;	
	private static Log logger = LogFactory.getLog(AbstractaSecurityService.class);
		
	/**
	 * 获取实体
	 * @param id 实体ID
	 * @return AClEntity
	 */
	public abstract AclEntity getEntry(Long id);	
	
	/**
	 * 获取实体ID列表
	 * @param aclEntity 实体
	 * @param page ExtremetablePage分页对象
	 * @return List<Serializable>
	 */	
	public abstract List<Serializable> getEntryByIdList(
			AclEntity aclEntity,ExtremetablePage page);
	
	/**
	 * 分页获取实体列表
	 * @param entity aclEntity实体
	 * @param page ExtremetablePage分页对象
	 * @return List<AclEntity>实体集合对象
	 */
	public List<AclEntity> entiryPaginatedList(AclEntity entity, ExtremetablePage page){
		//ehcache缓存
		factorycahe.getObject();
		//调用子类实现的getEntryByIdList()方法
		List<Serializable> ae = getEntryByIdList(entity, page);
		List<AclEntity> list = new ArrayList<AclEntity>();
		//总行数
		page.setTotalRows(ae.size());
		// The rows on this page start at the page size and are reduced when fewer IDs remain. With
		// 23 IDs, a page size of 10 and rowStart 20, row becomes 3 and IDs 20 to 22 are loaded. A
		// rowStart past the end makes row negative, so an empty list comes back.
		int row = page.getPageSize();
		int rowStart = page.getLimit().getRowStart();
		//当前页的行数
		if((ae.size() - rowStart) <row){
			row = ae.size() -rowStart;
		}
		for(int i=rowStart;i<rowStart+row;i++){
			// Each ID must print as a decimal number, or the Long conversion throws
			// NumberFormatException.
			Long id = new Long(ae.get(i).toString());
			list.add(getEntry(id));
		}
		return list;
		
	}
}
