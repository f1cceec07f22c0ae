/*
 * Keeps the latest samples in a synchronized list, at most maxSize of them (10 by default), and
 * reports their integer mean.
 */
package rtl.pgs.monitoring.model;

import io.micronaut.core.util.CollectionUtils;
import lombok.Data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Data
public class AvgValueMeter {

  private final int maxSize;

  private final List<Long> values = Collections.synchronizedList(new ArrayList<>());

  public AvgValueMeter(int maxSize) {
    this.maxSize = maxSize;
  }

  public AvgValueMeter() {
    this.maxSize = 10;
  }

  public void add(long value) {
    values.add(value);
    // Removes from the front, so the oldest samples go first; with maxSize 10, an eleventh add
    // drops the first value.
    while (values.size() > maxSize) {
      values.remove(0);
    }
  }

  public int getSize() {
    return values.size();
  }

  public boolean hasValues() {
    return CollectionUtils.isNotEmpty(values);
  }

  public long getAverage() {
    // Iterating a synchronized list needs its lock, or a concurrent add() breaks the loop.
    synchronized (values) {
      if (values.isEmpty()) {
        return 0;
      }
      long sum = 0;
      for (long value : values) {
        sum += value;
      }

      // Integer division truncates: samples 3 and 4 give 3.
      return sum / values.size();
    }
  }

}
