/*
 * Holds the money, per-round stakes and level progress of three seats as shared static state, with
 * money scaled by 10000 so that a shown value of 30 is stored as 300000. startLevel loads the
 * starting balances and base score. After a hand, settleStakes books each seat's win or loss into
 * playerStake, and animateSettlement moves it into playerMoney in 10000 steps with a repaint each
 * step. settleLevel then decides whether seat 0 passes, picks the next level and seat characters,
 * refills seats and resets the round for the new level.
 */
package unnamed;

public final class GameLevel {
  /**
   * Balances in 10000-scaled units; index 0 is the seat that isPlayerOut and the title tier read.
   */
  public static int[]  playerMoney        = new int[3];
  /**
   * Pending amount per seat at the same scale: positive is owed to the seat, negative owed by it;
   * cleared by resetRound and drained by animateSettlement.
   */
  private static int[] playerStake        = new int[3];
  public static int    baseScore          = 10;
  private static int   multiplier         = 1;
  private static int   currentLevel       = 0;
  private static int[] cardIndices        = {
      1, 2, 9, 14, 5 };
  private static int[] cardScores         = new int[cardIndices.length];
  /**
   * Unscaled balances used while settling a level.
   */
  private static int[] displayScores      = new int[3];
  private static boolean levelPassed      = false;
  public static int    bonusMultiplier    = 0;
  /**
   * Cap on a winning seat's money during animateSettlement.
   */
  private static int   maxScore           = 99999999;
  /**
   * Floor for seats 1 and 2 when they pay on the last level.
   */
  private static int   minScore           = 300000;

  /**
   * Balances come from prizeValues[0..2] and the base score from scores[l], while stakes and the
   * multiplier are reset.
   */
  public static void startLevel(final int l, final boolean isEasy) {
    currentLevel = l;
    setScores(
        GameConfig.prizeValues[0],
        GameConfig.prizeValues[1],
        GameConfig.prizeValues[2]);
    resetRound(GameConfig.scores[currentLevel]);
    System.out.println("在这里更新玩家金钱");
    final int[] levelCosts = GameConfig.levelCosts;
    final int level = currentLevel;
  }

  public static void resetState() {
    resetRound(0);
  }

  public static void setScores(final int a, final int b, final int c) {
    // Each argument must stay at or below 214748 for the product to fit in an int.
    playerMoney[0] = a * 10000;
    playerMoney[1] = b * 10000;
    playerMoney[2] = c * 10000;
  }

  private static void resetRound(final int score) {
    baseScore = score;
    multiplier = 1;
    playerStake[1] = playerStake[0] = playerStake[2] = 0;
  }

  /**
   * meldScoreFactors must hold at least as many entries as cardIndices (five), or this throws.
   */
  public static void updateCardScores() {
    final int len = cardIndices.length;
    for (int i = 0; i < len; ++i) {
      // Example: a count of 2 with factor 3 stores 60000.
      cardScores[i] =
        DouDizhuScreen.meldCounts[cardIndices[i]] *
        GameConfig.meldScoreFactors[i] *
        10000;
    }
  }

  public static boolean settleLevel() {
    // Read before any refill; integer division drops the remainder, so 305000 becomes 30.
    displayScores[0] = playerMoney[0] / 10000;
    displayScores[1] = playerMoney[1] / 10000;
    displayScores[2] = playerMoney[2] / 10000;
    System.out.println("不管它怎么演算最后都要执行这里");
    // Passes only while seat 0 still has money and at least one of seats 1 and 2 has none;
    // balances 300000, 0 and 50000 pass.
    if (
        !((playerMoney[1] > 0 && playerMoney[2] > 0) || playerMoney[0] <= 0)
    ) {
      System.out.println("可以过关");
      // The branch depends on which of seats 1 and 2 went broke. seat1Character and seat2Character
      // then choose, further below, the money given to seat 1 and seat 2.
      switch (currentLevel) {
        case 0:
          if (playerMoney[2] <= 0 && playerMoney[1] > 0) {
            if (GameConfig.seat1Character != 2) {
              GameConfig.seat2Character = 2;
            } else {
              GameConfig.seat2Character = 3;
            }

            currentLevel = 1;
          } else if (playerMoney[1] <= 0 && playerMoney[2] > 0) {
            if (GameConfig.seat2Character != 2) {
              GameConfig.seat1Character = 2;
            } else {
              GameConfig.seat1Character = 3;
            }

            currentLevel = 1;
          } else if (playerMoney[1] <= 0 && playerMoney[2] <= 0) {
            currentLevel = 2;
            GameConfig.seat1Character = 3;
            GameConfig.seat2Character = 2;

            System.out.println("这里是一句所有玩家的钱都输光了");
          }

          break;
        // On level 1, a single broke seat takes value 3, or 4 if the other seat already has 3.
        // Only the 4 case, or both seats broke, moves to level 3; otherwise the level stays 1.
        case 1:
          if (playerMoney[2] <= 0 && playerMoney[1] > 0) {
            if (GameConfig.seat1Character != 3) {
              GameConfig.seat2Character = 3;
            } else {
              GameConfig.seat2Character = 4;
              currentLevel = 3;
            }
          } else if (playerMoney[1] <= 0 && playerMoney[2] > 0) {
            if (GameConfig.seat2Character != 3) {
              GameConfig.seat1Character = 3;
            } else {
              GameConfig.seat1Character = 4;
              currentLevel = 3;
            }
          } else if (playerMoney[1] <= 0 && playerMoney[2] <= 0) {
            GameConfig.seat1Character = 3;
            GameConfig.seat2Character = 4;
            currentLevel = 3;
          }

          break;
        // Level 2 mirrors level 1 with 3 and 4 swapped: giving a seat 4 moves on to level 3, while
        // falling back to 3 keeps the level at 2.
        case 2:
          if (playerMoney[2] <= 0 && playerMoney[1] > 0) {
            if (GameConfig.seat1Character != 4) {
              GameConfig.seat2Character = 4;
              currentLevel = 3;
            } else {
              GameConfig.seat2Character = 3;
            }
          } else if (playerMoney[1] <= 0 && playerMoney[2] > 0) {
            if (GameConfig.seat2Character != 4) {
              GameConfig.seat1Character = 4;
              currentLevel = 3;
            } else {
              GameConfig.seat1Character = 3;
            }
          } else if (playerMoney[1] <= 0 && playerMoney[2] <= 0) {
            GameConfig.seat1Character = 3;
            GameConfig.seat2Character = 4;
            currentLevel = 3;
          }

          break;
        // Passing level 3 fixes the characters at 1 and 4 and jumps to the last level index.
        case 3:
          GameConfig.seat1Character = 1;
          GameConfig.seat2Character = 4;
          DouDizhuScreen.extraLevelUnlocked = true;
          currentLevel = GameConfig.roundStates.length - 1;
      }

      System.out.println(
          "0 " + displayScores[0] + " 1,=" + displayScores[1] + " 2," +
          displayScores[2]);
      // On the last level, seat 1 is refilled with prizeValues[6] when seat1Character is 1, and
      // seat 2 with prizeValues[7] when seat2Character is 4. Other seats keep their divided
      // balance.
      if (currentLevel == GameConfig.roundStates.length - 1) {
        if (GameConfig.seat1Character == 1) {
          displayScores[1] = GameConfig.prizeValues[6];
        }

        if (GameConfig.seat2Character == 4) {
          displayScores[2] = GameConfig.prizeValues[7];
        }
      } else if (playerMoney[1] <= 0 || playerMoney[2] <= 0) {
        // Value 2 maps to prizeValues[3], 3 to [4] and 4 to [5]. seat1Character is tested first, so
        // seat 2 gets a value's prize only when seat1Character differs from that value.
        if (GameConfig.seat1Character == 2) {
          displayScores[1] = GameConfig.prizeValues[3];
        } else if (GameConfig.seat2Character == 2) {
          displayScores[2] = GameConfig.prizeValues[3];
        }

        if (GameConfig.seat1Character == 3) {
          displayScores[1] = GameConfig.prizeValues[4];
        } else if (GameConfig.seat2Character == 3) {
          displayScores[2] = GameConfig.prizeValues[4];
        }

        if (GameConfig.seat1Character == 4) {
          displayScores[1] = GameConfig.prizeValues[5];
        } else if (GameConfig.seat2Character == 4) {
          displayScores[2] = GameConfig.prizeValues[5];
        }
      }

      // Rescales the possibly refilled values, so any remainder below 10000 is lost, then clears
      // the stakes and takes the base score of the new level.
      setScores(displayScores[0], displayScores[1], displayScores[2]);
      resetRound(GameConfig.scores[currentLevel]);
      System.out.println(
          "Npc_player1 = " +
          GameConfig.seat1Character +
          ", Npc_level2 = " +
          GameConfig.seat2Character);
      levelPassed = true;
    } else {
      System.out.println("不可以过关");
      levelPassed = false;
    }

    System.out.println(
        "GameLevelInfo.Npc_one==" +
        GameConfig.seat1Character +
        ", " +
        playerMoney[2] +
        ", GameLevelInfo.Npc_zero" +
        GameConfig.seat2Character +
        ", " +
        playerMoney[1]);
    return levelPassed;
  }

  public static boolean isPlayerOut() {
    // Zero or negative money counts as out.
    if (playerMoney[0] <= 0) {
      return true;
    }

    return false;
  }

  public static int getBaseScore() {
    return baseScore;
  }

  public static void setMultiplier(final int mul) {
    multiplier = mul;
  }

  public static int getMultiplier() {
    return multiplier;
  }

  /**
   * landlordOut is checked first and makes the landlord seat the only winner; otherwise farmersOut
   * makes both other seats win; with neither flag set, no seat wins.
   */
  public static boolean isWinningSide(final int index) {
    if (PokerGame.landlordOut) {
      if (isLandlordSeat(index)) {
        return true;
      }

      return false;
    } else if (PokerGame.farmersOut) {
      if (isLandlordSeat(index)) {
        return false;
      }

      return true;
    }

    return false;
  }

  private static boolean isLandlordSeat(final int index) {
    if (PokerGame.landlord == index) {
      return true;
    }

    return false;
  }

  /**
   * The landlord stake is doubled: base 10 with multiplier 2 gives 40, and a farmer's stake is 20.
   */
  private static int computeStake(final boolean isLandlord) {
    if (isLandlord) {
      return (baseScore * multiplier) << 1;
    }

    return baseScore * multiplier;
  }

  /**
   * Stakes accumulate until resetRound. With farmers winning at base 10 and multiplier 2, the
   * landlord gets -400000 and each farmer +200000; with neither flag set, every seat is charged.
   */
  public static void settleStakes() {
    for (int i = 0; i < 3; ++i) {
      if (isWinningSide(i)) {
        playerStake[i] += computeStake(isLandlordSeat(i)) * 10000;
      } else {
        playerStake[i] -= computeStake(isLandlordSeat(i)) * 10000;
      }
    }
  }

  public static int getStake(final int index) {
    return playerStake[index];
  }

  //人物扣钱
  public static void animateSettlement(final boolean isEnd) {
    // bonusMultiplier is 5 when seat 0 wins and 2 otherwise.
    if (isWinningSide(0)) {
      bonusMultiplier = 5;
    } else if (!isWinningSide(0)) {
      bonusMultiplier = 2;
    }

    for (int i = 0; i < 3; ++i) {
      // A losing seat with no money left has its stake dropped, so no unpaid debt remains.
      if (
          !isWinningSide(i) && playerStake[i] != 0 && playerMoney[i] == 0
      ) {
        playerStake[i] = 0;
      }
    }

    // Move money between stake and balance in 10000 steps, repainting each step
    boolean done = false;
    while (!done) {
      // done survives a pass only when every seat has zero stake or zero money.
      done = true;
      for (int i = 0; i < 3; ++i) {
        if (
            !isWinningSide(i) && playerStake[i] != 0 && playerMoney[i] == 0
        ) {
          playerStake[i] = 0;
        }

        if (playerStake[i] == 0 || playerMoney[i] == 0) {
          // While unlockFlags[0] is set and seat 0 has no money, each settled seat on each pass
          // switches the screen to state -11.
          if (GameMain.unlockFlags[0] && isPlayerOut()) {
            DouDizhuScreen.setState(-11);
          }
        } else {
          done = false;
          if (isWinningSide(i)) {
            // Reaching maxScore returns at once, so the remaining stakes and playerTitle are left
            // unchanged.
            if (playerMoney[i] >= maxScore) {
              playerMoney[i] = maxScore;
              return;
            }

            // Example: money 290000 with stake 30000 reaches 320000 with stake 0 after three
            // passes.
            playerMoney[i] += 10000;
            playerStake[i] -= 10000;
          } else {
            // On the last level, any losing seat's turn charges seats 1 and 2 together, each
            // floored at minScore. Returning here also skips the playerTitle update.
            if (currentLevel == GameConfig.roundStates.length - 1) {
              if (playerMoney[1] <= minScore) {
                playerMoney[1] = minScore;
                return;
              }

              playerMoney[1] -= 10000;
              playerStake[1] += 10000;
              if (playerMoney[2] <= minScore) {
                playerMoney[2] = minScore;
                return;
              }

              playerMoney[2] -= 10000;
              playerStake[2] += 10000;
            } else {
              // The stake is negative here, so it climbs back toward 0 as money is paid out.
              playerMoney[i] -= 10000;
              playerStake[i] += 10000;
            }
          }
        }
      }

      // The calling thread blocks 50 ms per pass, so a 200000 stake needs 20 passes, about one
      // second.
      DouDizhuScreen.main.requestRepaint();
      try {
        Thread.sleep(50);
      } catch (final InterruptedException ie) {
        ie.printStackTrace();
      }
    }

    // Tier comes from seat 0's final money, e.g. 700000 gives 3. Above 99999999, playerTitle is
    // left unchanged.
    if (playerMoney[0] < 300000) {
      DouDizhuScreen.playerTitle = 0;
    } else if (playerMoney[0] < 350000) {
      DouDizhuScreen.playerTitle = 1;
    } else if (playerMoney[0] < 650000) {
      DouDizhuScreen.playerTitle = 2;
    } else if (playerMoney[0] < 1200000) {
      DouDizhuScreen.playerTitle = 3;
    } else if (playerMoney[0] < 2000000) {
      DouDizhuScreen.playerTitle = 4;
    } else if (playerMoney[0] < 3000000) {
      DouDizhuScreen.playerTitle = 5;
    } else if (playerMoney[0] < 4500000) {
      DouDizhuScreen.playerTitle = 6;
    } else if (playerMoney[0] < 8800000) {
      DouDizhuScreen.playerTitle = 7;
    } else if (playerMoney[0] < 20000000) {
      DouDizhuScreen.playerTitle = 8;
    } else if (playerMoney[0] < 60000000) {
      DouDizhuScreen.playerTitle = 9;
    } else if (playerMoney[0] <= maxScore) {
      DouDizhuScreen.playerTitle = 10;
    }
  }

  /**
   * Returns the raw 10000-scaled value.
   */
  public static int getMoney(final int index) {
    return playerMoney[index];
  }

  public static void setMoney(final int index, final int value) {
    playerMoney[index] = value;
  }
}
