package app.records;

import java.util.List;

/**
 * One page of a list: its items, the page number and the number of pages.
 */
public final class ListResult<T> {
    private List<T> items;
    private int page;
    private int totalPages;

    public List<T> items() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
