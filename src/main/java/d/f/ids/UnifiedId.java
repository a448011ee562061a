package d.f.ids;

import androidx.annotation.n0;

import java.util.Arrays;

/**
 * Value object of three optional strings, built only through Builder because the constructor is
 * private.
 */
public final class UnifiedId {
  @n0
  protected String firstValue;
  @n0
  protected String secondValue;
  @n0
  protected String thirdValue;

  private UnifiedId(@n0 String firstValue, @n0 String secondValue, @n0 String thirdValue) {
    this.firstValue = firstValue;
    this.secondValue = secondValue;
    this.thirdValue = thirdValue;
  }

  @n0
  public final String getFirstValue() {
    return firstValue;
  }

  @n0
  public final String getSecondValue() {
    return secondValue;
  }

  @n0
  public final String getThirdValue() {
    return thirdValue;
  }

  public static class Builder {
    @n0
    protected String firstValue;
    @n0
    protected String secondValue;
    @n0
    protected String thirdValue;

    /**
     * Fields left unset stay null; build does no validation.
     */
    public UnifiedId build() {
      return new UnifiedId(this.firstValue, this.secondValue, this.thirdValue);
    }

    public Builder setFirstValue(@n0 String firstValue) {
      this.firstValue = firstValue;
      return this;
    }

    public Builder setSecondValue(@n0 String secondValue) {
      this.secondValue = secondValue;
      return this;
    }

    public Builder setThirdValue(@n0 String thirdValue) {
      this.thirdValue = thirdValue;
      return this;
    }
  }


  /**
   * Each field matches when both sides are null or both hold equal strings, so a one-sided null
   * makes the ids unequal.
   */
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
    // Same null rule as the first two fields, written with a default of true that flips to false
    // on any mismatch.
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
    // Consistent with equals: same three fields, nulls allowed by Arrays.hashCode.
    return Arrays.hashCode(new Object[]{this.firstValue, this.secondValue, this.thirdValue});
  }
}
