/*
 * Holds the text shown by a card game's interface in seven languages, as static string tables read
 * by a shared language index. Every table with one slot per language uses the same order: 0
 * English, 1 Russian, 2 German, 3 Spanish, 4 French, 5 Italian, 6 Portuguese, so one integer
 * selects every label, message, rules text and credit at once. One-dimensional tables hold one
 * string per language. Two-dimensional tables are indexed first by language and then by item
 * position, and all rows of a table have the same length. No methods exist here, only data. Some
 * strings carry brace placeholder tokens or a trailing separator so that a value can be joined on.
 */
package ru.telbemex.durak;

/**
 * Final and made only of static fields, so the tables are read by class name, for example
 * turnLabels[1] gives "Ваш ход" and menuItems[4][2] gives "STATISTIQUES". Adding a language means
 * appending one entry at the same new index to every language-indexed table; any table left one
 * short throws ArrayIndexOutOfBoundsException for that index. Item order inside rows is fixed
 * across languages: menuItems is new game, settings, rankings, help; pauseMenu is cancel,
 * save-and-exit, continue. Reordering one row alone would change what that position means in a
 * single language only.
 */
public final class LocalizedStrings {

    /************************************* G A M E *********************************/

    public static final String takeLabels[] = new String[]{
            "Got",
            "Беру",
            "Ich nehme",
            "Me lo llevo",
            "Je ramasse",
            "Prendo",
            "Tomo"
    };
    /**
     * Uses the short array initializer, which builds the same String[] as the new String[]{...}
     * form used by its neighbours. Italian and Portuguese both read "Passo", yet they still occupy
     * separate slots 5 and 6, so index 6 resolves like any other. The same words appear in quotes
     * inside rulesText for each language, where the rules describe the player who declines to add
     * cards, so changing a label here leaves those rule texts quoting the old wording.
     */
    public static final String passLabels[] = {
            "Pass",
            "Пас",
            "Ich passe",
            "Pase",
            "Je passe",
            "Passo",
            "Passo"
    };
    /**
     * One label per language in the shared order. Lengths vary widely: "Done" has four characters
     * while the French slot, "Plus de cartes à mettre", has twenty-three, so anything sized around
     * this text has to allow for the longest language. The trailing comma after the last element
     * is legal Java and adds no eighth entry.
     */
    public static final String doneLabels[] = new String[]{
            "Done",
            "Бито",
            "Geschlagen",
            "Listo",
            "Plus de cartes à mettre",
            "E’ finita",
            "Cartas jogadas",
    };
    /**
     * Prompt per language in the shared order, with index 0 "Your turn" and index 1 "Ваш ход". The
     * trailing comma after the Portuguese entry adds no element, so the array length stays seven,
     * matching every other language-indexed table.
     */
    public static final String turnLabels[] = new String[]{
            "Your turn",
            "Ваш ход",
            "Ihr Angriff",
            "Su turno",
            "Votre tour",
            "Tuo turno",
            "Sua vez",
    };
    private static String[] loseMessages = new String[]{
            /*0*/"You lose!",
            /*1*/"Вы проиграли!",
            /*2*/"Sie haben verloren!",
            /*3*/"Usted ha perdido!",
            /*4*/"Vous avez perdu!",
            /*5*/"Hai perso!",
            /*6*/"Você perdeu!",
    };
    /**
     * Each entry contains the token {player} exactly once, but at a different word position per
     * language: second word in "Player {player} lose!", third in "Die Spieler {player} hat
     * verloren!" and "El jugador {player} ha perdido!". Building the final text therefore has to
     * find the literal token, not cut at a fixed offset; for example replacing {player} with 2 in
     * slot 0 gives "Player 2 lose!". The braces are part of the token, so a search for player
     * alone would leave them in the output.
     */
    private static String[] playerLoseMessages = new String[]{
            /*0*/"Player {player} lose!",
            /*1*/"Игрок {player} проиграл!",
            /*2*/"Die Spieler {player} hat verloren!",
            /*3*/"El jugador {player} ha perdido!",
            /*4*/"Joueur {player} a perdu!",
            /*5*/"Il giocatore {player} ha perso!",
            /*6*/"Jogador {player} perdeu!"
    };
    /**
     * Outer index is language, inner index is one of four items. Item 0 is that language's name
     * for the loser, the same word the rulesText entries use, such as "Дурак", "Durak", "Burro" or
     * "Tolo". Items 1 to 3 are the literal texts "+1", "+2" and "+3" and are identical in every
     * row, so only item 0 needs translating. The trailing commas and the blank line in the French,
     * Italian and Portuguese rows add no element, so every row keeps length four.
     */
    public static final String foolNames[][] = new String[][]{
            new String[]{
                    "Looser",
                    "+1",
                    "+2",
                    "+3"
            },
            new String[]{
                    "Дурак",
                    "+1",
                    "+2",
                    "+3"
            },
            new String[]{
                    "Durak",
                    "+1",
                    "+2",
                    "+3"
            },
            new String[]{
                    "Burro",
                    "+1",
                    "+2",
                    "+3"
            },
            new String[]{
                    "Le dupe",
                    "+1",
                    "+2",
                    "+3",
            },
            new String[]{
                    "Briscola",
                    "+1",
                    "+2",
                    "+3",

            },
            new String[]{
                    "Tolo",
                    "+1",
                    "+2",
                    "+3",
            },
    };

    /************************************* M E N U **********************************/

    public final static String menuItems[][] = new String[][]{
            new String[]{
                    "NEW GAME",
                    "GAME SETTINGS",
                    "RANKINGS",
                    "HELP AND AUTHORS"
            },
            new String[]{
                    "НОВАЯ ИГРА",
                    "НАСТРОЙКИ ИГРЫ",
                    "СТАТИСТИКА",
                    "СПРАВКА И АВТОРЫ",
            },
            new String[]{
                    "NEUES SPIEL",
                    "SPIELEINSTELLUNGEN",
                    "STATISTIK",
                    "AUSKUNFT UND AUTOREN",
            },
            new String[]{
                    "NUEVA PARTIDA",
                    "AJUSTES DEL JUEGO",
                    "ESTADÍSTICA",
                    "INFORMACIÓN Y AUTORES",
            },
            new String[]{
                    "NOUVEAU JEU",
                    "PARAMÈTRES DU JEU",
                    "STATISTIQUES",
                    "AIDE ET AUTEURS",
            },
            new String[]{
                    "NUOVA PARTITA",
                    "PARAMETRI",
                    "STATISTICA",
                    "GUIDA E AUTORI",
            },
            new String[]{
                    "NOVO JOGO",
                    "DEFINIÇÕES DE JOGO",
                    "ESTATÍSTICAS",
                    "INFORMAÇÃO E AUTORES",
            },
    };

    /********************************* M E N U   I T E M S **************************/

    public static final String[][] setupLabels = new String[][]{
            new String[]{
                    "GAME TYPE: ",
                    "PLAYERS COUNT: ",
                    "DIFFICULTY: ",
                    "START GAME"
            },
            new String[]{
                    "ТИП ИГРЫ: ",
                    "КОЛИЧЕСТВО ИГРОКОВ: ",
                    "УРОВЕНЬ: ",
                    "НАЧАТЬ ИГРУ",
            },
            new String[]{
                    "SPIELTYP: ",
                    "ANZAHL DER SPIELER: ",
                    "LEVEL: ",
                    "SPIEL STARTEN",
            },
            new String[]{
                    "TIPO DE JUEGO: ",
                    "CANTIDAD DE JUGADORES: ",
                    "NIVEL: ",
                    "EMPEZAR EL JUEGO",
            },
            new String[]{
                    "TYPE DU JEU: ",
                    "NOMBRE DE JOUEURS: ",
                    "NIVEAU: ",
                    "COMMENCER LE JEU",
            },
            new String[]{
                    "IL GIOCO: ",
                    "NUMERO DEI GIOCATORI: ",
                    "LIVELLO: ",
                    "START",
            },
            new String[]{
                    "TIPO: ",
                    "NUMERO DE JOGADORES: ",
                    "NÍVEL: ",
                    "COMEÇAR O JOGO",
            },
    };
    /**
     * Outer index is language; inner index 0 is the throwing-in variant and index 1 the transfer
     * variant, the same two modes rulesText describes in that order. The first three setupLabels
     * entries end with ": ", so a value can be concatenated directly, for example "GAME TYPE: " +
     * "THROWING IN" or "TIPO DE JUEGO: " + "REVERSIBLE". By their wording, setupLabels items 0 to
     * 2 pair with this table, playerCounts and difficulties; item 3 is the start action and has no
     * separator.
     */
    public static final String gameTypes[][] = new String[][]{
            new String[]{
                    "THROWING IN",
                    "PASS THE BUCK"
            },
            new String[]{
                    "ПОДКИДНОЙ",
                    "ПЕРЕВОДНОЙ"
            },
            new String[]{
                    "MIT DAZWISCHENWERFEN",
                    "MIT SCHIEBEN"
            },
            new String[]{
                    "COMPLEMENTARIO",
                    "REVERSIBLE"
            },
            new String[]{
                    "SANS TRANSFERT",
                    "AVEC TRANSFERT"
            },
            new String[]{
                    "BRISCOLA SEMPLICE",
                    "BRISCOLA CONVERTIBILE"
            },
            new String[]{
                    "DE MODO DO LANÇAMENTO",
                    "DE MODO DA TRANSFERÊNCIA"
            },
    };
    /**
     * The only table here with no language index: the digits read the same in every language.
     * Index i holds the text of i + 2, so index 0 is "2" and index 2 is "4", and converting
     * between a selected index and a player count means adding or subtracting two. The range is
     * three entries, so counts below two or above four have no text here.
     */
    public static final String playerCounts[] = new String[]{
            "2",
            "3",
            "4"
    };
    /**
     * Outer index is language; inner index runs from the lowest level to the highest, 0 novice, 1
     * amateur, 2 expert, in every row. The French amateur entry has the same spelling as the
     * English one but sits in its own slot, so changing one leaves the other as it is. Italian and
     * Portuguese rows end with a trailing comma that adds no element, keeping all rows at length
     * three.
     */
    public static final String difficulties[][] = new String[][]{
            new String[]{
                    "NOVICE",
                    "AMATEUR",
                    "EXPERT"
            },
            new String[]{
                    "НОВИЧОК",
                    "ЛЮБИТЕЛЬ",
                    "ПРОФИ"
            },
            new String[]{
                    "ANFÄNGER",
                    "LAIE",
                    "PROFI"
            },
            new String[]{
                    "NOVICIO",
                    "AFICIONADO",
                    "PROFESIONAL"
            },
            new String[]{
                    "DEBUTANT",
                    "AMATEUR",
                    "PROS"
            },
            new String[]{
                    "PRINCIPIANTE",
                    "INTERMEDIO",
                    "ESPERTO",
            },
            new String[]{
                    "NOVATO",
                    "AMADOR",
                    "PROFISSIONAL",
            },
    };

    /******************************** S E T T I N G S ***************************/

    public static final String[][] settingsLabels = new String[][]{
            new String[]{
                    "SORT BY ",
                    "CHANGE TABLE",
                    "CHANGE COVER",
                    "CHANGE DECK"
            },
            new String[]{
                    "УКЛАДКА ",
                    "СМЕНИТЬ СТОЛ",
                    "СМЕНИТЬ РУБАШКУ",
                    "СМЕНИТЬ КОЛОДУ",
            },
            new String[]{
                    "KARTENBLATT ",
                    "DEN TISCH WECHSELN",
                    "DIE RÜCKSEITE WECHSELN",
                    "DAS DECK WECHSELN",
            },
            new String[]{
                    "COLOCACIÓN ",
                    "CAMBIAR LA MESA",
                    "CAMBIAR EL FORRO",
                    "CAMBIAR LA BARAJA",
            },
            new String[]{
                    "TRIER LES CARTES ",
                    "CHANGER LA TABLE",
                    "CHANGER LE DOS DE LA CARTE",
                    "CHANGER LA PIOCHE",
            },
            new String[]{
                    "POSA ",
                    "CAMBIARE TAVOLO",
                    "CAMBIARE COLORE DI CARTE",
                    "CAMBIARE MAZZO",
            },
            new String[]{
                    "COLOCAÇÃO ",
                    "ALTERAR A MESA",
                    "TROCAR A CAPA",
                    "MUDAR O BARALHO",
            },
    };
    /**
     * Outer index is language; inner index 0 sorts by suit and 1 by value. It pairs with
     * settingsLabels item 0, which ends with a space instead of a colon, so joining the two gives
     * a phrase: "SORT BY " + "SUIT" yields "SORT BY SUIT" and "УКЛАДКА " + "МАСТЬЮ" yields
     * "УКЛАДКА МАСТЬЮ". The other three settingsLabels items, for table, cover and deck, have no
     * trailing space and take no value.
     */
    public static final String[][] sortModes = new String[][]{
            new String[]{
                    "SUIT",
                    "VALUE"
            },
            new String[]{
                    "МАСТЬЮ",
                    "ЗНАЧЕНИЕМ"
            },
            new String[]{
                    "MIT DER FARBE",
                    "MIT DER ZAHL"
            },
            new String[]{
                    "CON EL PALO",
                    "CON EL VALOR"
            },
            new String[]{
                    "COULEUR",
                    "VALEUR"
            },
            new String[]{
                    "SEME",
                    "VALORE"
            },
            new String[]{
                    "POR NAIPE",
                    "POR VALOR"
            },
    };

    /**
     * Outer index is language; inner index 0 is help and 1 is authors, the two parts of the last
     * menuItems entry. Going by their wording, rulesTitles with rulesText belong to the help item
     * and authorsTitles with credits belong to the authors item, each pair sharing the same
     * language index.
     */
    public static final String helpItems[][] = new String[][]{
            new String[]{
                    "HELP",
                    "AUTHORS"
            },
            new String[]{
                    "СПРАВКА",
                    "АВТОРЫ"
            },
            new String[]{
                    "INFO",
                    "AUTOREN",
            },
            new String[]{
                    "INFORMACIÓN",
                    "AUTORES",
            },
            new String[]{
                    "AIDE",
                    "AUTEURS",
            },
            new String[]{
                    "GUIDA",
                    "AUTORI",
            },
            new String[]{
                    "INFORMAÇÃO",
                    "AUTORES",
            },
    };
    /**
     * One heading per language, meant to sit with the rulesText entry at the same index, so slot 3
     * pairs "NORMAS DEL JUEGO" with the Spanish rules.
     */
    public static final String[] rulesTitles = new String[]{
            "GAME RULES",
            "ПРАВИЛА ИГРЫ",
            "SPIELREGELN",
            "NORMAS DEL JUEGO",
            "RÈGLES DU JEU",
            "REGOLAMENTO DEL GIOCO",
            "REGRAS DO JOGO",
    };
    public static final String[] rulesText = new String[]{
            "The goal of the game is to get rid of all your cards. The last player left holding cards is the loser and is called th Fool.\n" +
                    "Deck: 36 cards - A-K-Q-J-10-9-8-7-6 of each suit. The ranking of the cards is from Ace (high) down to Six (low). Each player is dealt six cards, which are played in a series of bouts of attack and defence. The next card determines the trump suit ans is placed face up on the table. The remaining undealt cards form a stock and are called a talon.\n" +
                    "After a bout is complete, all players who have fewer then six cards, must, if possible, replenish their hands to six by drawing sufficient cards from the top of the talon. The holder of the lowest trump begins the game and plays first. The attacker begins by playing any card from hand face up on the table. To beat off the attack, the defender will have to beat this and all subsequent attacking cards. A card, which is not a trump, can be beaten by playing a higher card of the same suit, or by any trump. A trump card can only be beaten by playing a higher trump.\n" +
                    "If the defender cannot or does not want to beat off the attack, he picks up the attack cards, which then becomes part of the defender's hand: in this case the attack has succeeded.\n" +
                    "Podkidnoy (\"Throwing In\") game mode means that if the defender beats the first attack card, the attacker can continue the attack by playing another cards, whose ranks match those already played.\n" +
                    "Perevodnoy (\"Pass The Buck\") game mode means if a defender finds, that he has a card of the same rank as the attacker has placed on the table, he places that card down and passes off both cards to the next player to defend. But the first bout is non-transferable and the number of cards played by the attacker(s) in the first bout is limited to five.",
            "Играют колодой 36 карт - старший Туз, затем Король, Дама, Валет, 10, 9, 8, 7, 6 каждой масти.  " +
                    "Каждый игрок набирает по 6 карт, следующая  карта определяет козырную масть и кладется на стол лицом вверх. Оставшиеся карты составляют игровую колоду и кладутся поверх козыря рубашками вверх. " +
                    "Первым ходит тот, у кого на руках самый младший козырь. Нападающий начинает с хода любой картой (или несколькими разных мастей, но одного номинала), выкладывая ее лицом вверх на стол.\n" +
                    "Следующий по часовой стрелке игрок должен отбиться, положив на эту карту свою, той же масти, но старше по номиналу, либо козырь (если карта, которую нужно побить, не козырная). Козырная карта бьется только более высоким козырем. Если отбивающийся не может или не хочет отбить карты, он может сказать \"беру\" и взять все карты на столе себе. " +
                    "Если он удачно отбивается, сыгранные карты убираются со стола и больше не участвуют в игре.\n" +
                    "После того, как один такой раунд будет завершен, все игроки, имеющие меньше чем 6 карт, должны дополнять их до 6 из колоды. Цель игры - первым остаться без карт. " +
                    "Последний игрок, у которого на руках остаются карты, является проигравшим и называется Дурак.\n" +
                    "Подкидной режим игры означает, что если защитник бьет первую карту, нападающий может продолжить подкидывать карты с номиналом тех карт, что уже лежат на столе. " +
                    "При игре втроем или четвером игрок, который начинает атаку, являться главным нападающим, но другие оппоненты защитника могут присоединиться в атаке, если у них есть подходящие карты, а главный нападающий отказывается подкидывать, говоря \"пас\". " +
                    "После этого, право подкидывать переходит к следующему по часовой стрелке игроку, после того как и он скажет \"пас\" - возвращается к первому, если он пасует - к третьему по часовой.\n" +
                    "Переводной режим игры подразумевает, что отбивающийся игрок, в случае если у него есть карта номинала, равного атакующей карте, может выложить ее на стол, и атакующему придется отбивать уже все карты на столе.",
            "Gespielt wird mit einem Deck aus 36 Karten, die höchste Karte ist Ass, danach kommt König, Dame, Bube, 10, 9, 8, 7, 6 jeder Farbe. " +
                    "Jeder Spieler erhält 6 Karten, eine weitere Karte bestimmt die Trumpffarbe und wird offen auf den Tisch gelegt. " +
                    "Die übrig gebliebenen Karten stellen das Kartendeck dar und werden über Kreuz über die Trumpfkarte mit der Rückseite nach oben gelegt. " +
                    "Den ersten Angriff startet der Spieler mit dem niedrigsten Trumpf. Der Angreifer beginnt mit einer beliebigen Karte (oder mit einigen Karten unterschiedlicher Farben aber mit gleichem Wert), indem er sie offen legt.\n" +
                    "Der nächste Spieler im Uhrzeigersinn soll diese Karten mit Karten gleicher Farbe und höherem Wert oder einem Trumpf schlagen (sofern die zu schlagende Karte selbst kein Trumpf ist). " +
                    "Eine Trumpfkarte kann nur durch einen höheren Trumpf geschlagen werden. Kann oder will der Verteidiger die Karten nicht decken, kann er sagen \"ich nehme\" und alle Karten vom Tisch aufnehmen. " +
                    "Ist die Verteidigung erfolgreich, werden die gespielten Karten beiseite geräumt und nehmen somit nicht am weiteren Spiel teil. " +
                    "Am Ende einer Runde müssen alle Spieler, die weniger als 6 Karten auf der Hand haben, vom Deck ziehen, bis jeder wieder sechs auf der Hand hat. " +
                    "Das Ziel des Spiels ist, als erster seine Karten loszuwerden. Der letzte Spieler, der noch Karten auf der Hand hat, gilt als Spielverlierer und heißt Durak (Dummkopf).\n" +
                    "Die Variante mit Dazwischenwerfen bedeutet folgendes: schlägt der Verteidiger die erste Karte, kann der Angreifer ihm weitere Karten mit demselben Wert wie die auf dem Tisch schon liegenden Karten dazulegen. " +
                    "Beim Spiel zu dritt oder zu viert gilt der Spieler, der den Angriff beginnt, als Hauptangreifer, andere Mitspieler jedoch können sich an dem Angriff beteiligen, sofern sie passende Karten haben und der Hauptangreifer auf sein Recht verzichtet,dazwischenzuwerfen, indem er sagt: \"ich passe\". " +
                    "Danach geht das Recht des Dazwischenwerfens an den nächsten Spieler im Uhrzeigersinn weiter, wenn auch er sagt: \"ich passe\", geht das Recht wieder an den ersten Spieler, wenn er wieder passt, dann zum dritten Spieler im Uhrzeigersinn.\n" +
                    "Unter der Variante mit dem Schieben versteht man folgendes: statt einen Angriff abzuschlagen, kann der Verteidiger ihn auch weiterleiten, indem er eine Karte des gleichen Wertes zu der angreifenden Karte dazulegt, so schiebt man den Angriff zurück zum Angreifer, der alle auf dem Tisch liegenden Karten zu schlagen hat.",
            "Se juega con una baraja de 36 cartas – el As es el mayor, luego va el Rey, la Dama, la Sota, 10, 9, 8, 7, 6 de cada palo. " +
                    "Cada jugador coge 6 cartas, la siguiente carta determina el palo de triunfo y se pone sobre la mesa bocarriba. " +
                    "Las cartas restantes componen la baraja de juego y se ponen por encima del triunfo bocabajo. " +
                    "El primer turno le corresponde a la persona que tiene en sus manos el menor triunfo. " +
                    "El atacante empieza el turno con cualquiera de sus cartas (o con varias de diferente palo, pero del mismo nominal), poniéndola bocarriba encima de la mesa.\n" +
                    "El siguiente jugador en dirección de las agujas del reloj debe defenderse poniendo encima de esta carta la suya, del mismo palo, pero de nominal superior, o un triunfo (si la carta, que hay que sobreponer no es de triunfo). " +
                    "Una carta de Triunfo se vence únicamente con un triunfo mayor. Si el defensor no puede o no quiere cubrir las cartas, el puede decir \"Me lo llevo\" y recoger todas las cartas en juego de la mesa. " +
                    "Si él se defiende con éxito, las cartas jugadas se quitan de la mesa y no participan más en el juego.\n" +
                    "Después de terminar una de estas rondas, todos los jugadores que tienen menos de 6 cartas, deben coger cartas de la baraja hasta tener 6. " +
                    "El objetivo del juego es quedarse antes de todos sin cartas. El último jugador que se queda con cartas es el que ha perdido y lo llaman Burro.\n" +
                    "El modo complementario del juego significa que si el defensor cubre la primera carta, el atacante puede seguir añadiendo cartas con el nominal de aquellas cartas que ya se encuentran en la mesa. " +
                    "Al jugar entre tres o entre cuatro, el jugador que empieza el ataque, es el principal atacante, pero los otros oponentes del defensor pueden unirse al ataque si ellos tienen las cartas necesarias, y el atacante principal se niega a añadir cartas diciendo \"pase\". " +
                    "Después de esto el derecho de añadir cartas pasa al siguiente jugador en dirección de las agujas del reloj, si el pasa – hacia el tercero en dirección de las agujas del reloj.\n" +
                    "El modo reversible sobreentiende que el jugador que se defiende, en el caso de tener la carta del nominal igual a la carta atacante, puede ponerla encima de la mesa y el atacante se verá obligado a defenderse de todas las cartas encima de la mesa.",
            "On joue avec un jeu de 36 cartes (la plus forte carte est l'As, ensuite le Roi, la Dame, le Valet, 10, 9, 8, 7, 6 de chaque couleur).\u00a0 On distribue 6 cartes à chaque joueur. Puis on tire une carte que l'on retourne, dont la couleur déterminera l'atout. Les cartes en trop forment la pioche, elles sont placées faces cachées au dessus de l'atout. C’est le joueur qui dispose de la valeur la plus faible de l’atout qui débute la partie. Celui qui attaque doit poser une ou plusieurs cartes (de couleurs différentes mais de même valeur).\n" +
                    "Le joueur à gauche de l'attaquant doit contrer ces cartes avec des cartes plus fortes de même couleur ou un atout. Et si la couleur jouée est l’atout, il doit riposter avec une valeur plus haute que celle de la carte émise par l’attaquant. Si le défenseur ne peut pas (ou ne veut pas, par stratégie) contrer les cartes, il dit \"je ramasse\", et les mets dans son jeu. Si le défenseur arrive à surmonter l’attaque, toutes les cartes battues sont alors enlevées du jeu.\n" +
                    "A chaque fin de tour (de chaque pli) les joueurs complètent leurs jeux pour avoir 6 cartes. Le but du jeu - être le premier joueur à réussir à se débarrasser de toutes ses cartes. Celui a qui il reste des cartes a perdu et est appelé \"dourak\" (la dupe).\n" +
                    "Le mode de jeu \"sans transfert\" signifie que si le défenseur contre la première carte, l'attaquant peut continuer à ajouter des cartes ayant la même valeur que les cartes déjà déposées sur la table. Lors du jeu à trois ou à quatre personnes, celui qui commence l'attaque est l'attaquant principal. Mais les autres adversaires du défenseur peuvent soutenir l'attaque si ils ont des cartes pertinentes et si l'attaquant principal refuse d'ajouter et dit \"je passe\". Après cela, c'est au joueur de gauche d'ajouter des cartes. Si il dit \"je passe\", c'est à nouveau au premier joueur de jouer. Si ce dernier dit \"je passe\", c'est le troisième joueur qui joue.\n" +
                    "Le mode du jeu \"avec transfert\" implique que dans le cas où le défenseur a une carte de même valeur qu'a mit l'attaquant, il peut la mettre. Donc, c'est à l'attaquant de contrer toutes les cartes sur la table.",
            "Si gioca con un mazzo di 36 carte – il superiore é l’asso, poi il re, la donna, il fante, 10, 9, 8, 7, e 6 di ogni seme. " +
                    "All’inizio ogni giocatore prende 6 carte, poi la carta seguente determina il seme di mano. Questa carta rimane sul tavolo faccia in su sotto il mazzo. " +
                    "Il primo gioca quel giocatore chi ha il seme di mano inferiore. Lui comincia a giocare con una carta di qualsiasi seme (oppure con le carte dei diversi semi ma dello stesso nominale), mettendola sul tavolo faccia in su.\n" +
                    "Il  giocatore successivo a seguire in senso orario deve giocare con una sua carta, dello stesso seme, ma del nominale superiore, oppure con un seme di mano (se la carta del giocatore precedente non é il seme di mano). " +
                    "Il seme di mano potrebbe essere battuto solo con un’altro seme di mano del nominativo superiore. Se il giocatore non vuole o non può battere la carta, lui deve dire \"Prendo\" e prendere tutte le carte che ci sono sul tavolo. " +
                    "In caso in cui lui batte tutte le carte, queste ultime vengono tolte dal tavolo e non partecipano più in gioco.\n" +
                    "Quando é finito un round, tutti i giocatori che hanno meno di 6 carte, devono prendere dal mazzo mancanti. Lo scopo del gioco é rimanere il primo senza le carte. " +
                    "L’ultimo giocatore chi rimane con le carte perde la partita, e lui si chiama \"Briscola\".\n" +
                    "Briscola semplice significa che  se il giocatore batte la prima carta, gli altri possono aggiungere le altre dello stesso nominale. " +
                    "In caso del gioco in 3 o in 4, il giocatore chi comincia é principale. Gli altri possono aggiungere le carte solo se il principale non le ha e dice \"passo\". " +
                    "Dopo di che il diritto di aggiungere le carte passa ad un altro giocatore a seguire sempre in senso orario, quando lui dice \"passo\" – ad in terzo a seguire in senso orario ecc.\n" +
                    "Briscola convertibile significa che in caso in cui il giocatore chi deve battere la carta, ha una carta dello stesso nominale, lui potrebbe metterla sul tavolo e cosi un’altro giocatore dovrebbe battere già tutte le carte sul tavolo.",
            "Jogam com baralho de 36 cartas – a carta superior é As, em seguida, Rei, Dama, Valete, 10, 9, 8, 7, 6 de cada naipe. " +
                    "Depois de baralhar as cartas cada jogador fica com 6 cartas, a carta seguinte determina o naipe de trunfo e coloca-se sobre a mesa virada com face para ar. " +
                    "As cartas restantes estão constituir o baralho de jogo actual e colocam-se por cima do trunfo com capas para cima. " +
                    "O jogo começa aquele jogador que tem o trunfo do valor mais pequeno. Atacante começa com cartada por qualquer carta (ou de várias cartas com naipes diferentes, mas de mesmo valor), que põe com sua face para ar na mesa.\n" +
                    "O jogador seguinte no sentido de ponteiro de relógio deve vencer, colocando em cima desta carta a sua própria, do mesmo naipe mas com valor superior, ou o trunfo (se a carta que pretende vencer, não é de trunfo). " +
                    "A carta de trunfo pode ser vencida somente por trunfo do valor maior. Se o lutador não pode ou não quer vencer as cartas, ele pode dizer \"tomo\" e ficar com todas as cartas que estão actualmente na mesa. " +
                    "Se ele consegue vencer as cartas com sucesso, aquelas cartas jogadas são retiradas da mesa e não participam mais neste jogo.\n" +
                    "Depois de uma tal partida seja concluída, todos os jogadores com menos de 6 cartas, devem completar do baralho para ficar com 6 cartas. " +
                    "O objectivo do jogo – ficar o primeiro sem cartas algumas. O último jogador que fica com cartas nas mãos está considerado como perdedor e chama-se Tolo.\n" +
                    "O jogo de modo do lançamento significa que, se o defensor vence a primeira carta, o atacante pode continuar a lançar as cartas com mesmo valor do que já estão sobre a mesa. " +
                    "Ao jogar três ou quatro jogadores, aquele que começa um ataque, é considerado como principal atacante, mas os outros adversários do defensor podem juntar ao ataque, se tiverem as cartas convenientes, e o principal atacante se recusa a lança-as, dizendo: \"passo\". " +
                    "Depois disso, o direito de lançar passa para o próximo jogador no sentido de ponteiro de relógio e se depois ele vai dizer \"passo\" – retorna à primeiro jogador, se ele também vai dizer \"passo\" – o direito de lançar vai para o terceiro jogador no sentido de ponteiro de relógio.\n" +
                    "O jogo de modo da transferência implica que jogador que tente vencer, no caso se ele tem carta de um valor igual a carta de ataque pode colocá-la sobre a mesa, e o atacante já terá que vencer todas as cartas (suas e do adversário) que estão sobre a mesa.",
    };
    /**
     * One heading per language, meant to sit with the credits entry at the same index, so slot 1
     * pairs "АВТОРЫ" with the Russian credits.
     */
    public final static String[] authorsTitles = new String[]{
            "AUTHORS",
            "АВТОРЫ",
            "AUTOREN",
            "AUTORES",
            "AUTEURS",
            "AUTORI",
            "AUTORES",
    };
    /**
     * One block per language in the shared order. Each block opens with " \n", so the visible text
     * starts after a first line holding only a space. Inside, a role heading line ending in a
     * colon is followed by a name line, and the two role sections are separated by an empty line
     * made by a double newline. Every block except slot 0 also ends with a double newline.
     */
    public static final String credits[] = new String[]{
            " \n" +
                    "Graphics:\n" +
                    "Oleg Smirnov\n" +
                    "\n" +
                    "Program:\n" +
                    "Ivan Petrov",
            " \n" +
                    "Программирование:\n" +
                    "Иван Петров\n" +
                    "\n" +
                    "Графика:\n" +
                    "Олег Смирнов\n" +
                    "\n",
            " \n" +
                    "Programmierung:\n" +
                    "Ivan Petrov\n" +
                    "\n" +
                    "Grafik:\n" +
                    "Oleg Smirnov\n" +
                    "\n",
            " \n" +
                    "Programación:\n" +
                    "Ivan Petrov\n" +
                    "\n" +
                    "Gráficos:\n" +
                    "Oleg Smirnov\n" +
                    "\n",
            " \n" +
                    "Programmation:\n" +
                    "Ivan Petrov\n" +
                    "\n" +
                    "Graphisme:\n" +
                    "Smirnov Oleg\n" +
                    "\n",
            " \n" +
                    "Programmazione:\n" +
                    "Ivan Petrov\n" +
                    "\n" +
                    "Grafica:\n" +
                    "Oleg Smirnov\n" +
                    "\n",
            " \n" +
                    "Programação:\n" +
                    "Ivan Petrov\n" +
                    "\n" +
                    "Grafico:\n" +
                    "Oleg Smirnov\n" +
                    "\n",
    };

    /********************************** G A M E   P A U S E ***********************/

    public final static String[][] pauseMenu = new String[][]{
            new String[]{
                    "CANCEL ROUND",
                    "SAVE AND EXIT",
                    "CONTINUE GAME"
            },
            new String[]{
                    "ПРЕРВАТЬ ИГРУ",
                    "СОХРАНИТЬ И ВЫЙТИ",
                    "ПРОДОЛЖИТЬ ИГРУ",
            },
            new String[]{
                    "SPIEL UNTERBRECHEN",
                    "SPEICHERN UND VERLASSEN",
                    "SPIEL FORTSETZEN",
            },
            new String[]{
                    "INTERRUMPIR EL JUEGO",
                    "GUARDAR Y SALIR",
                    "CONTINUAR EL JUEGO",
            },
            new String[]{
                    "INTERROMPRE LE JEU",
                    "SAUVEGARDER ET QUITTER",
                    "CONTINUER LE JEU",
            },
            new String[]{
                    "SOSPENDERE IL GIOCO",
                    "SALVARE ED USCIRE",
                    "CONTINUARE IL GIOCO",
            },
            new String[]{
                    "INTERROMPER O JOGO",
                    "SALVAR E SAIR",
                    "CONTINUAR O JOGO",
            },
    };

    /********************************** R A N K I N G S ***************************/

    public static final String[] rankingsTitles = {
            "RANKINGS",
            "СТАТИСТИКА",
            "STATISTIK",
            "ESTADÍSTICA",
            "STATISTIQUES",
            "STATISTICA",
            "ESTATÍSTICAS",
    };
    /**
     * Each template carries four placeholders, {played}, {score}, {fool} and {rating}, exactly
     * once per language and with the same token spelling in all seven entries, so one substitution
     * routine can serve every language. Lines are separated by "\n", giving four lines per entry.
     * For example, replacing {played} with 12 and {fool} with 3 in slot 0 gives "You have played
     * 12 games." and "You have been Fool 3 times.". The rankingsTitles entry at the same index
     * supplies the matching heading.
     */
    public static final String[] statsTemplates = {
            "You have played {played} games.\n" +
                    "Your score is {score} points.\n" +
                    "You have been Fool {fool} times.\n" +
                    "Your rating is {rating}.",
            "Всего игр сыграно: {played}.\n" +
                    "Общее количество очков: {score}.\n" +
                    "Вы бывали в Дураках {fool} раз.\n" +
                    "Ваш рейтинг: {rating}.",
            "Insgesamt gespielt: {played}.\n" +
                    "Gesamte Punktzahl: {score}.\n" +
                    "Sie waren Durak {fool} Mal.\n" +
                    "Ihr Rating: {rating}.",
            "En total juegos jugados: {played}.\n" +
                    "Cantidad total de puntos: {score}.\n" +
                    "Usted fue Burro {fool} de veces.\n" +
                    "Su rating: {rating}.",
            "Total des jeux joués: {played}.\n" +
                    "Total des points: {score}.\n" +
                    "Vous avez été dupe {fool} fois.\n" +
                    "Votre classement: {rating}.",
            "Totale giochi: {played}.\n" +
                    "Totale punti: {score}.\n" +
                    "Sei stato  fregato {fool} volte.\n" +
                    "Tua quotazione: {rating}.",
            "Total Jogados: {played}.\n" +
                    "Total de pontos: {score}.\n" +
                    "Você tem sido um Tolo {fool} vezes.\n" +
                    "Sua classificação: {rating}.",
    };

}
