/*
 * Groups a primary and a secondary UnifiedId with an optional string map of extras, created only
 * through its Builder. Equality and hashing combine all three parts, delegating to
 * UnifiedId.equals and hashCode and to HashMap.equals and hashCode.
 */
package d.f.ids;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.HashMap;

public final class UnifiedIdData {
  @Nullable
  private final UnifiedId primaryId;
  @Nullable
  private final UnifiedId secondaryId;
  @Nullable
  private final HashMap<String, String> extras;

  /**
   * The extras map is kept as the same reference the Builder received. Later changes to that map
   * by the caller therefore show through getExtras, equals and hashCode.
   */
  private UnifiedIdData(@Nullable final UnifiedId primaryId, @Nullable final UnifiedId secondaryId, @Nullable final HashMap<String, String> extras) {
    this.primaryId = primaryId;
    this.secondaryId = secondaryId;
    this.extras = extras;
  }

  @Nullable
  public final UnifiedId getSecondaryId() {
    return secondaryId;
  }

  @Nullable
  public final HashMap<String, String> getExtras() {
    return extras;
  }

  @Nullable
  public final UnifiedId getPrimaryId() {
    return primaryId;
  }

  /**
   * Parts that are never set stay null. build reads the current fields, so one Builder can produce
   * several instances.
   */
  public static class Builder {
    @Nullable
    private UnifiedId primaryId;
    @Nullable
    private UnifiedId secondaryId;
    @Nullable
    private HashMap<String, String> extras;

    public UnifiedIdData build() {
      return new UnifiedIdData(this.primaryId, this.secondaryId, this.extras);
    }

    public UnifiedIdData.Builder setSecondaryId(@Nullable UnifiedId secondaryId) {
      this.secondaryId = secondaryId;
      return this;
    }

    public Builder setExtras(@Nullable HashMap<String, String> extras) {
      this.extras = extras;
      return this;
    }

    public UnifiedIdData.Builder setPrimaryId(@Nullable UnifiedId primaryId) {
      this.primaryId = primaryId;
      return this;
    }
  }

  @Override
  public final boolean equals(@Nullable Object other) {
    boolean extrasEqual = false;
    if (other == null) {
      return false;
    }
    if (other instanceof UnifiedIdData) {
      UnifiedIdData data = (UnifiedIdData) other;
      // two null values count as equal
      boolean primaryEqual;
      if (primaryId != null || data.getPrimaryId() != null) {
        primaryEqual = primaryId != null && primaryId.equals(data.getPrimaryId());
      } else {
        primaryEqual = true;
      }
      boolean secondaryEqual;
      if (secondaryId != null || data.getSecondaryId() != null) {
        secondaryEqual = secondaryId != null && secondaryId.equals(data.getSecondaryId());
      } else {
        secondaryEqual = true;
      }
      if (extras != null || data.getExtras() != null) {
        extrasEqual = extras != null && extras.equals(data.getExtras());
      } else {
        extrasEqual = true;
      }
      return primaryEqual & secondaryEqual & extrasEqual;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Hashes the same three parts that equals compares, using the getters, so instances that are
    // equal always hash alike.
    return Arrays.hashCode(new Object[]{this.getPrimaryId(), this.getSecondaryId(), this.getExtras()});
  }
}
