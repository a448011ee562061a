/*
 * Holds up to three nullable string values, created only through the nested Builder because the
 * constructor is private. Callers set any subset of values on the Builder and call build. equals
 * and hashCode treat the three values as one tuple, so instances can serve as map keys or set
 * members.
 */
package d.f.ids;

import androidx.annotation.Nullable;

import java.util.Arrays;

public final class UnifiedId {
  @Nullable
  protected String firstValue;
  @Nullable
  protected String secondValue;
  @Nullable
  protected String thirdValue;

  private UnifiedId(@Nullable String firstValue, @Nullable String secondValue, @Nullable String thirdValue) {
    this.firstValue = firstValue;
    this.secondValue = secondValue;
    this.thirdValue = thirdValue;
  }

  @Nullable
  public final String getFirstValue() {
    return firstValue;
  }

  @Nullable
  public final String getSecondValue() {
    return secondValue;
  }

  @Nullable
  public final String getThirdValue() {
    return thirdValue;
  }

  /**
   * Values left unset stay null. build reads the current fields each time, so one Builder can be
   * reused to produce several UnifiedId instances.
   */
  public static class Builder {
    @Nullable
    protected String firstValue;
    @Nullable
    protected String secondValue;
    @Nullable
    protected String thirdValue;

    public UnifiedId build() {
      return new UnifiedId(this.firstValue, this.secondValue, this.thirdValue);
    }

    public Builder setFirstValue(@Nullable String firstValue) {
      this.firstValue = firstValue;
      return this;
    }

    public Builder setSecondValue(@Nullable String secondValue) {
      this.secondValue = secondValue;
      return this;
    }

    public Builder setThirdValue(@Nullable String thirdValue) {
      this.thirdValue = thirdValue;
      return this;
    }
  }


  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof UnifiedId)) {
      return false;
    }
    UnifiedId id = (UnifiedId) other;
    // two null values count as equal
    boolean firstEqual;
    if (firstValue != null || id.getFirstValue() != null) {
      firstEqual = firstValue != null && firstValue.equals(id.getFirstValue());
    } else {
      firstEqual = true;
    }
    boolean secondEqual;
    if (secondValue != null || id.getSecondValue() != null) {
      secondEqual = secondValue != null && secondValue.equals(id.getSecondValue());
    } else {
      secondEqual = true;
    }
    boolean thirdEqual = true;
    if (thirdValue != null || id.getThirdValue() != null) {
      if (thirdValue == null || !thirdValue.equals(id.getThirdValue())) {
        thirdEqual = false;
      }
    }
    return firstEqual & secondEqual & thirdEqual;
  }

  @Override
  public final int hashCode() {
    return Arrays.hashCode(new Object[]{this.firstValue, this.secondValue, this.thirdValue});
  }
}
