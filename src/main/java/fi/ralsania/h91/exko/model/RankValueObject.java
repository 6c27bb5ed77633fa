package fi.ralsania.h91.exko.model;

/**
 * One entry of the best players list: a player's name and score.
 */
public class RankValueObject {

	private String name;
	private int score;

	public RankValueObject(String name, int score) {
		this.name = name;
		this.score = score;
	}

	public String getName() {
		return name;
	}

	public int getScore() {
		return score;
	}
}
