/*
 * Loads one page of query rows into a TableInfo and moves its current page. pageControl changes
 * pageSelect for a navigation action, clamping it to 1..totalPage, then calls fillTableInfo.
 * fillTableInfo runs sqlCmd, stores that page's rows and the totals, and then applies the table's
 * value-mapping rules through doParse.
 */
package platform;

import base.MdsDbExtend;

import com.zallalio.mdsPageControl;

import java.sql.ResultSet;
import java.util.ArrayList;

public class PageingFactory {

	public PageingFactory() {
	}

	public static void fillTableInfo(MdsDbExtend MdsDbExtend, TableInfo ti) throws Exception {
		//TODO 測試用!!
		if (ti.testing == true) {
			// Test mode returns before the default row count is set, so a pageingRows of 0 reaches
			// getTestData unchanged.
			getTestData(ti);
			return;
		}

		//預設筆數
		if (ti.pageingRows == 0)
			ti.pageingRows = 999;

		if (ti.sqlCmd.equals("")) {
			System.out.println("sqlCmd 為空值哩~");
		} else {
			ResultSet rs = MdsDbExtend.exeQuery(ti.sqlCmd);
			ti.dataList = MdsDbExtend.getDataArrayList(rs, ti.pageSelect, ti.pageingRows);

			ti.totalRecordset = MdsDbExtend.getRowTotalCount();
			ti.totalPage = com.zallalio.mdsPageControl.getTotalPage(ti.totalRecordset, ti.pageingRows);

			//大於第一頁且跳到下一頁時用(ex.1-2頁 刪除第2頁 跳到第1頁 )
			if (ti.pageSelect > 1 && ti.dataList.size() == 0) {
				// The requested page came back empty, e.g. page 2 of 2 after its last row was
				// deleted, so the query is rerun and the last page is loaded instead.
				rs = MdsDbExtend.exeQuery(ti.sqlCmd);
				ti.pageSelect = ti.totalPage;
				ti.dataList = MdsDbExtend.getDataArrayList(rs, ti.pageSelect, ti.pageingRows);
			}
			
			rs.close();
		}

		// Runs even when sqlCmd is empty, remapping whatever dataList already holds.
		ti.doParse();
		

	}

	public static void pageControl(MdsDbExtend MdsDbExtend, TableInfo tableInfo, String actionType, int pageSelect) throws Exception {
		if (tableInfo == null) {
			System.out.println("[tableInfo == null]");
			return;
		}

		// An unrecognised action leaves pageSelect as it is but still refills the table.
		if (actionType.equals("pageHome")) {
			tableInfo.pageSelect = 1;
		} else if (actionType.equals("pageDown")) {
			// Uses totalPage from the last fill: with 5 pages, page 2 becomes 3 and page 5 stays
			// 5.
			tableInfo.pageSelect = ((tableInfo.pageSelect + 1) > tableInfo.totalPage ? tableInfo.totalPage : (tableInfo.pageSelect + 1));
		} else if (actionType.equals("pageUp")) {
			tableInfo.pageSelect = ((tableInfo.pageSelect - 1) < 1 ? 1 : (tableInfo.pageSelect - 1));
		} else if (actionType.equals("pageEnd")) {
			tableInfo.pageSelect = tableInfo.totalPage;
		} else if (actionType.equals("pageSelect")) {
			// Out-of-range requests are clamped: 0 becomes 1, and 9 becomes 5 when there are 5
			// pages.
			if (pageSelect < 1) {
				pageSelect = 1;
			} else if (pageSelect > tableInfo.totalPage) {
				pageSelect = tableInfo.totalPage;
			}
			
			tableInfo.pageSelect = pageSelect;
		}

		fillTableInfo(MdsDbExtend, tableInfo);
	}

	public String toString() {
		return "[platform.PageingFactory]";
	}

	//TODO 測試用
	public static void getTestData(TableInfo tableInfo) {
		ArrayList dataList = new ArrayList();
		ArrayList rowList = new ArrayList();
		// Zero rows per page means a single page holding all 20 generated rows.
		if (tableInfo.pageingRows == 0) {
			tableInfo.totalPage = 1;
			tableInfo.totalRecordset = 20;

			for (int i = 1; i <= tableInfo.totalRecordset; i++) {
				rowList = new ArrayList();
				for (int j = 1; j <= 10; j++)
					rowList.add("( " + i + " , " + j + ")");
				dataList.add(rowList);
			}
		}
		
		else {
			tableInfo.totalPage = 5;
			tableInfo.totalRecordset = tableInfo.totalPage * tableInfo.pageingRows;
			// Builds only the requested page: with 10 rows per page, page 2 yields rows 11 to 20,
			// each with 10 labelled cells.
			for (int i = (tableInfo.pageSelect - 1) * tableInfo.pageingRows + 1; i <= tableInfo.pageSelect * tableInfo.pageingRows; i++) {
				rowList = new ArrayList();
				for (int j = 1; j <= 10; j++)
					rowList.add("( " + i + " , " + j + ")");
				dataList.add(rowList);
			}
		}
		tableInfo.dataList = dataList;
	}
}
