/*
 * Callback contract whose single handle method takes and returns nothing.
 */
package rtl.pgs.monitoring.model;

public interface ScrapeHandler {

  void handle();

}
